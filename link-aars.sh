# Run by Maven: puts the AARs' classes in target/classes; aapt links all resources into app.ap_ and R.
set -e
cd target
mkdir -p classes r
res="" pkgs=""
for aar in aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
    if [ -d "$dir/res" ]; then
        # aapt 1 reads no <id name="..."/>
        grep -rl '<id ' "$dir/res" | xargs -r sed -i 's/<id /<item type="id" /g'
        res="$res -S $dir/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" -J r -F app.ap_
