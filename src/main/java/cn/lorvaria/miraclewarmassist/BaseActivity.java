package cn.lorvaria.miraclewarmassist;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the pages that host support fragments (tab pagers, the main page).
 */
public class BaseActivity extends FragmentActivity {
}
