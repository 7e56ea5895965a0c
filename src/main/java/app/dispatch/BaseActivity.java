package app.dispatch;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the service screens that set their own toolbar as the action bar. */
public abstract class BaseActivity extends AppCompatActivity {
}
