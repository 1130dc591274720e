/*
 * An empty activity; the billing test expects it to be started after a paid purchase.
 */
package dordelin.alldict.com.base.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
}
