/*
 * Lets the user switch between dark and light themes. The switch starts from AppCompatDelegate's
 * current default night mode. Toggling it stores the choice in InitApplication and in preference,
 * applies the mode app-wide, and then restarts the dashboard that matches the logged-in user type.
 * The current task's activities are finished so that screens come back in the new theme.
 */
package in.ixdatix.NestAcademy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import in.ixdatix.action.Constant;
import in.ixdatix.action.InitApplication;
import in.ixdatix.preference.LoginPreference;
import in.ixdatix.preference.preference;

public class SettingActivity extends AppCompatActivity {

    private Activity activity = SettingActivity.this;
    private Toolbar mToolbar;
    private ImageView ivBack, ivLogo, ivChart, ivEvent;
    private LinearLayout lnrBack;
    private TextView tvToolbarTitle, tvModeText;
    private Switch swTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // initView must run first because setListners uses tvToolbarTitle, ivBack and swTheme.
        initView();
        setListners();

    }

    private void setListners() {
        tvToolbarTitle.setText("Settings");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only an explicit MODE_NIGHT_YES checks the switch; follow-system or unspecified modes
        // show it unchecked.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            // The switch is set before its listener is attached, so this initial state does not
            // trigger a restart.
            swTheme.setChecked(true);
        }
        // Switching the theme restarts the dashboard for the current user type
        swTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Intent intent = null;
                if (isChecked) {
                    // The choice is kept in both the application singleton and the preference
                    // store before the mode is applied.
                    InitApplication.getInstance(activity).setIsNightModeEnabled(true);
                    new preference(activity).setDarkMode(true);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    // Students go to StudentNewDashboardActivity and teachers to
                    // AdminDashboardActivity; the login type is read fresh from LoginPreference
                    // for each check.
                    if (new LoginPreference(activity).getLogin_type().equalsIgnoreCase(Constant.STUDENT)) {
                        intent = new Intent(activity, StudentNewDashboardActivity.class);
                    } else if (new LoginPreference(activity).getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                        intent = new Intent(activity, AdminDashboardActivity.class);
                    }
                    // NEW_TASK with CLEAR_TOP starts the dashboard fresh, so it is built under the
                    // newly applied night mode.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // finishAffinity closes this activity and the ones below it with the same
                    // affinity, so Back does not return to screens drawn in the old theme.
                    activity.finishAffinity();

                } else {
                    // Mirrors the dark branch with false and MODE_NIGHT_NO, then restarts the same
                    // dashboard choice.
                    InitApplication.getInstance(activity).setIsNightModeEnabled(false);
                    new preference(activity).setDarkMode(false);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    if (new LoginPreference(activity).getLogin_type().equalsIgnoreCase(Constant.STUDENT)) {
                        intent = new Intent(activity, StudentNewDashboardActivity.class);
                    } else if (new LoginPreference(activity).getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                        intent = new Intent(activity, AdminDashboardActivity.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    activity.finishAffinity();
                }
            }
        });
    }


    private void initView() {
        mToolbar = findViewById(R.id.mToolbar);
        lnrBack = findViewById(R.id.lnrBack);
        ivBack = findViewById(R.id.ivBack);
        ivLogo = findViewById(R.id.ivLogo);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        ivChart = findViewById(R.id.ivChart);
        ivEvent = findViewById(R.id.ivEvent);
        tvModeText = findViewById(R.id.tvModeText);
        // swTheme has to be bound here, because setListners reads and sets it before attaching the
        // listener.
        swTheme = findViewById(R.id.swTheme);

    }
}
