/*
 * Hosts the student dashboard: a five-page swipeable pager (Home wall, study tube, timetable,
 * birthday, more) with a tab strip and a custom footer, a side drawer with profile details and
 * menu entries, a slide-in selection panel, and a notification badge. onCreate binds views, then
 * preferences, then builds the pages, drawer and listeners. onResume refreshes the drawer header
 * and badge and registers a broadcast receiver that onPause removes. Footer clicks and tab
 * selections both move the pager, and each tab selection recolors the footer. Public methods such
 * as setInstitute, filterData and setTimeTable forward to the fragment references kept from
 * addTabs or drive the selection panel.
 */
package in.ixdatix.NestAcademy;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.ixdatix.NestAcademy.Timetable.activity.DisplayTimeTableFragment;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.adapter.DrawerAdapter;
import in.ixdatix.adapter.InstituteAdapter;
import in.ixdatix.bean.DashBean;
import in.ixdatix.bean.StreamBean;
import in.ixdatix.fragment.BirthdayFragment;
import in.ixdatix.fragment.MoreFragment;
import in.ixdatix.fragment.StudyTubeFragment;
import in.ixdatix.fragment.WallPostFragment;
import in.ixdatix.preference.LoginPreference;
import in.ixdatix.preference.UserPreference;
import in.ixdatix.preference.preference;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StudentNewDashboardActivity extends AppCompatActivity {

    private TabLayout tabs;
    private Activity activity;
    private ViewPager viewPager;
    private ViewPagerAdapter frag_adapter;

    private ImageView imageView;
    private TextView tvName, tvStandard, tvHome, tvStudyTube, tvBirthday, tvTransportation, tvMore,tvTimetable;
    private ImageView ivHome, ivStudyTube, ivBirthday, ivTransportation, ivMore, ivNextArrow,ivTimetable;
    private LinearLayout lnrHome, lnrStudyTube, lnrBirthday, lnrTransportation, lnrMore, lnrTimetable;
    private RecyclerView rvData;
    /**
     * Side drawer that the menu icon opens from the left edge.
     */
    public DrawerLayout drawer;
    private LinearLayout lnrDrawer;
    private DrawerAdapter drawerAdapter;

    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;
    private ConnectionDetector connectionDetector;

    private LinearLayout lnrLogout, lnrToolbar;
    private ImageView ivMenu;
    private TextView tvTitle;
    private ImageView ivNotification;
    private TextView tvNotificationCount;
    private LoginPreference loginPreference;

    /**
     * Views of the slide-in selection panel, shared by setInstitute, openSemSelection and
     * onBackPressed.
     */
    private LinearLayout lnrInstitute;
    private ImageView ivCloseComment;
    private TextView tvFilterTitle;
    private EditText etFilterSearch;
    private ImageView ivClearFilter;
    private RecyclerView rvInstitute;
    private InstituteAdapter instituteAdapter;
    /**
     * References to the pager's fragments, created in addTabs. The forwarding methods below check
     * them for null, so a call made before addTabs does nothing.
     */
    private StudyTubeFragment studyTubeFragment;
    private WallPostFragment wallPostFragment;
    private BirthdayFragment birthdayFragment;
    private MoreFragment moreFragment;
    private DisplayTimeTableFragment timeTableFragment;
    /**
     * Backing list for the drawer menu. initVariable creates it empty and updateDrawer fills it
     * once.
     */
    private ArrayList<DashBean> drawerList;

    /**
     * Runs after onCreate and each time the screen returns to the foreground, so the drawer header
     * and badge pick up changes made on other screens. The receiver registered here is paired with
     * the unregister in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tvName.setText(loginPreference.getName());
        tvStandard.setText(loginPreference.getCourse_name());
        setNotificationCount();
        registerReceiver();


        // Picasso shows ic_user while the image loads and if it fails. Any exception thrown while
        // building the request is swallowed, so the rest of the resume still completes.
        try {
            Picasso.with(activity)
                    .load(loginPreference.getImage())
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .into(imageView);
        } catch (Exception ignored) {
        }
        try {
            System.gc();
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a fresh filter and receiver on every call and stores them in the fields, so onPause
     * unregisters the one made by the latest resume. Any broadcast with the REFRESH_SELECT action
     * makes the badge read its count again.
     */
    public void registerReceiver() {
        intentFilter = new IntentFilter("in.ixdatix.NestAcademy.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("in.ixdatix.NestAcademy.REFRESH_SELECT")) {
                    setNotificationCount();
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must match the registration made in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Reads the stored count from a new LoginPreference on each call instead of the cached field.
     * An empty stored string shows "0" rather than a blank badge.
     */
    public void setNotificationCount() {
        if (new LoginPreference(activity).getNoti_count().length() != 0) {
            tvNotificationCount.setText(new LoginPreference(activity).getNoti_count());
        } else {
            tvNotificationCount.setText("0");
        }
    }

    /**
     * Appends three entries and runs once from onCreate; a second call would list each entry
     * twice. A one-column GridLayoutManager lays the rows out as a plain vertical list.
     */
    private void updateDrawer() {
        drawerList.add(new DashBean("1", "Profile", R.drawable.ic_user_gradient));
        drawerList.add(new DashBean("6", "Privacy Policy", R.drawable.ic_privacy_policy));
        drawerList.add(new DashBean("8", "Settings", R.drawable.ic_setting));
        rvData.setLayoutManager(new GridLayoutManager(activity, 1));
        drawerAdapter = new DrawerAdapter(activity, drawerList);
        rvData.setAdapter(drawerAdapter);
    }


    /**
     * Passes the chosen entry to the study tube page, then collapses the selection panel. If that
     * fragment does not exist yet, nothing happens and the panel stays open.
     */
    public void setInstitute(String Id, String code, String name, String shortcode) {
        if (studyTubeFragment != null) {
            studyTubeFragment.setInstitute(Id, code, name, shortcode);
            // Height scales from 1 to 0 over 300 ms, with both pivots at 1.0 relative to the view
            // itself, so the panel shrinks toward its bottom edge.
            ScaleAnimation aniSlide = new ScaleAnimation(1, 1, 1, 0, 1, 1, 1, 1);
            aniSlide.setDuration(300);
            lnrInstitute.startAnimation(aniSlide);
            lnrInstitute.setVisibility(View.GONE);
        }
    }

    /**
     * The order matters. initView binds the views every later step uses. initVariable sets
     * activity, loginPreference and drawerList, which updateDrawer and the listeners read. addTabs
     * must build the pager before setListners attaches tab and page listeners to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_new_dashboard);
        initView();
        initVariable();
        addTabs(viewPager);
        updateDrawer();
        setListners();
    }

    public void initVariable() {
        activity = StudentNewDashboardActivity.this;
        loginPreference = new LoginPreference(activity);
        drawerList = new ArrayList<>();
    }


    /**
     * Reuses the institute panel to list semesters: it hides the search field and clear button,
     * changes the title, then grows the panel open. The adapter is replaced on every call, so the
     * list shows only the latest instituteList.
     */
    public void openSemSelection(ArrayList<StreamBean> instituteList) {
        instituteAdapter = new InstituteAdapter(activity, instituteList, "s");
        rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
        rvInstitute.setAdapter(instituteAdapter);
        etFilterSearch.setVisibility(View.GONE);
        ivClearFilter.setVisibility(View.GONE);
        tvFilterTitle.setText(getResources().getString(R.string.semester));

        // Mirror of the close animation: height scales from 0 to 1 around the bottom edge, so the
        // panel rises into place.
        ScaleAnimation animateOpen = new ScaleAnimation(1, 1, 0, 1, 1, 1, 1, 1);
        animateOpen.setDuration(300);
        lnrInstitute.startAnimation(animateOpen);
        lnrInstitute.setVisibility(View.VISIBLE);
    }

    /**
     * setNotificationCount runs here once so the badge is filled during onCreate, before onResume
     * refreshes it again.
     */
    private void setListners() {
        setNotificationCount();
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });

        // The panel's close icon goes through onBackPressed. It collapses the panel only when the
        // pager is off page 0; on page 0 the press goes to the wall fragment instead.
        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        lnrLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialogLogout();
            }
        });

        // Pager swipes select the matching tab, and selecting a tab moves the pager and recolors
        // the footer. Footer clicks, swipes and tab taps therefore all end in changeFooterColor.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                changeFooterColor(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Footer indices follow the order in which addTabs adds pages: 0 Home, 1 study tube, 2
        // timetable, 3 birthday, 4 more.
        lnrHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });

        lnrStudyTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });


        lnrTimetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2);
            }
        });

        lnrBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(3);
            }
        });

        lnrTransportation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(3);
            }
        });

        lnrMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(4);
            }
        });
        ivNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fade_in and fade_out replace the default activity transition when the
                // notification screen opens.
                startActivity(new Intent(activity, NotificationWindowActivity.class));
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }
        });
    }


    /**
     * Resets every footer item to the white tint and hides its label, then shows only the label
     * for pos. For example, pos 2 leaves only the timetable label visible. No pos value matches
     * the transportation item, so its label stays hidden after any call.
     */
    private void changeFooterColor(int pos) {
        ivHome.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme_color_white_color)));
        tvHome.setTextColor(getResources().getColor(R.color.theme_color_white_color));
        tvHome.setVisibility(View.GONE);

        ivStudyTube.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme_color_white_color)));
        tvStudyTube.setTextColor(getResources().getColor(R.color.theme_color_white_color));
        tvStudyTube.setVisibility(View.GONE);

        ivBirthday.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme_color_white_color)));
        tvBirthday.setTextColor(getResources().getColor(R.color.theme_color_white_color));
        tvBirthday.setVisibility(View.GONE);

        ivTransportation.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme_color_white_color)));
        tvTransportation.setTextColor(getResources().getColor(R.color.theme_color_white_color));
        tvTransportation.setVisibility(View.GONE);

        ivTimetable.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme_color_white_color)));
        tvTimetable.setTextColor(getResources().getColor(R.color.theme_color_white_color));
        tvTimetable.setVisibility(View.GONE);

        ivMore.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme_color_white_color)));
        tvMore.setTextColor(getResources().getColor(R.color.theme_color_white_color));
        tvMore.setVisibility(View.GONE);



        if (pos == 0) {
            ivHome.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme_color_white_color)));
            tvHome.setTextColor(getResources().getColor(R.color.theme_color_white_color));
            tvHome.setVisibility(View.VISIBLE);
        } else if (pos == 1) {
            ivStudyTube.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme_color_white_color)));
            tvStudyTube.setTextColor(getResources().getColor(R.color.theme_color_white_color));
            tvStudyTube.setVisibility(View.VISIBLE);

        } else if (pos == 2) {
            ivTimetable.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme_color_white_color)));
            tvTimetable.setTextColor(getResources().getColor(R.color.theme_color_white_color));
            tvTimetable.setVisibility(View.VISIBLE);

        } else if (pos == 3) {
            ivBirthday.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme_color_white_color)));
            tvBirthday.setTextColor(getResources().getColor(R.color.theme_color_white_color));
            tvBirthday.setVisibility(View.VISIBLE);

        } else if (pos == 4) {
            ivMore.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme_color_white_color)));
            tvMore.setTextColor(getResources().getColor(R.color.theme_color_white_color));
            tvMore.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Only binds views and reads no preferences, so it can run before initVariable.
     */
    private void initView() {
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        lnrHome = findViewById(R.id.lnrHome);
        ivHome = findViewById(R.id.ivHome);
        tvHome = findViewById(R.id.tvHome);

        lnrStudyTube = findViewById(R.id.lnrStudyTube);
        ivStudyTube = findViewById(R.id.ivStudyTube);
        tvStudyTube = findViewById(R.id.tvStudyTube);

        lnrBirthday = findViewById(R.id.lnrBirthday);
        ivBirthday = findViewById(R.id.ivBirthday);
        tvBirthday = findViewById(R.id.tvBirthday);

        lnrTransportation = findViewById(R.id.lnrTransportation);
        ivTransportation = findViewById(R.id.ivTransportation);
        tvTransportation = findViewById(R.id.tvTransportation);

        lnrMore = findViewById(R.id.lnrMore);
        ivMore = findViewById(R.id.ivMore);
        tvMore = findViewById(R.id.tvMore);

        drawer = findViewById(R.id.drawer);
        lnrDrawer = findViewById(R.id.lnrDrawer);
        imageView = findViewById(R.id.imageView);
        tvName = findViewById(R.id.tvName);
        tvStandard = findViewById(R.id.tvStandard);
        ivNextArrow = findViewById(R.id.ivNextArrow);
        rvData = findViewById(R.id.rvData);
        lnrLogout = findViewById(R.id.lnrLogout);

        lnrToolbar = findViewById(R.id.lnrToolbar);
        ivMenu = findViewById(R.id.ivMenu);
        tvTitle = findViewById(R.id.tvTitle);
        ivNotification = findViewById(R.id.ivNotification);
        tvNotificationCount = findViewById(R.id.tvNotificationCount);

        lnrInstitute = findViewById(R.id.lnrInstitute);
        ivCloseComment = findViewById(R.id.ivCloseComment);
        tvFilterTitle = findViewById(R.id.tvFilterTitle);
        etFilterSearch = findViewById(R.id.etFilterSearch);
        ivClearFilter = findViewById(R.id.ivClearFilter);
        rvInstitute = findViewById(R.id.rvInstitute);


        lnrTimetable = findViewById(R.id.lnrTimetable);
        ivTimetable = findViewById(R.id.ivTimetable);
        tvTimetable = findViewById(R.id.tvTimetable);
    }

    /**
     * Adds the pages in a fixed order that the footer click indices, changeFooterColor and
     * setTimeTable's page-2 check all rely on, so reordering them means updating all three. The
     * wall fragment gets an empty Bundle as its arguments.
     */
    private void addTabs(ViewPager viewPager) {
        wallPostFragment = new WallPostFragment();
        studyTubeFragment = new StudyTubeFragment();
        birthdayFragment = new BirthdayFragment();
        moreFragment = new MoreFragment();
        timeTableFragment=new DisplayTimeTableFragment();
        Bundle bundle = new Bundle();
        wallPostFragment.setArguments(bundle);
        frag_adapter = new ViewPagerAdapter(getSupportFragmentManager());
        frag_adapter.addFrag(wallPostFragment, "Home");
        frag_adapter.addFrag(studyTubeFragment, getString(R.string.study_tube));
        frag_adapter.addFrag(timeTableFragment, getString(R.string.timetable));
        frag_adapter.addFrag(birthdayFragment, "Birthday");
        frag_adapter.addFrag(moreFragment, "More");
        viewPager.setAdapter(frag_adapter);
        // With five pages, a limit of 5 keeps every page alive whichever one is showing, so the
        // fragment references held here stay attached while other pages are viewed.
        viewPager.setOffscreenPageLimit(5);
        // setupWithViewPager takes the tab titles from getPageTitle.
        tabs.setupWithViewPager(viewPager);
    }

    /**
     * Keeps two parallel lists indexed by page position. addFrag appends to both, so each fragment
     * and its title share an index. Nothing notifies the pager when a page is added, which is why
     * addTabs adds every page before setAdapter.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance instead of creating one. FragmentPagerAdapter calls
            // this only when that page's fragment is not already in the FragmentManager.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    /**
     * Passes search text to the wall page. Does nothing until addTabs has created that page.
     */
    public void filterData(String text) {
        if (wallPostFragment != null) {
            wallPostFragment.filterData(text);
        }
    }

    /**
     * Same forwarding for comment filtering, with the post id and comment count passed on
     * unchanged.
     */
    public void filterDataCommnet(String newText, String id, int size_comment) {
        if (wallPostFragment != null) {
            wallPostFragment.filterDataCommnet(newText, id, size_comment);
        }
    }
    /**
     * Applies the value only while the timetable page (index 2) is showing. Calls made from any
     * other page are dropped, not queued.
     */
    public void setTimeTable(String s ){
        if (timeTableFragment != null && viewPager.getCurrentItem()==2) {
            timeTableFragment.setTimeTable(s);
        }
    }
    /**
     * Handles back by page. On Home the wall fragment decides; if it is missing or its handler
     * throws, finishAffinity closes this task's activities. On any other page an open selection
     * panel is collapsed first, otherwise the pager returns to Home. So two back presses from
     * another page with no panel open go to Home, then to the wall fragment.
     */
    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == 0) {
            try {
                if (wallPostFragment != null) {
                    wallPostFragment.onBackPressed();
                } else {
                    finishAffinity();
                    super.onBackPressed();
                }
            } catch (Exception e) {
                finishAffinity();
                super.onBackPressed();
            }
        } else if (lnrInstitute.getVisibility() == View.VISIBLE) {
            ScaleAnimation aniSlide = new ScaleAnimation(1, 1, 1, 0, 1, 1, 1, 1);
            aniSlide.setDuration(300);
            lnrInstitute.startAnimation(aniSlide);
            lnrInstitute.setVisibility(View.GONE);
        } else
            viewPager.setCurrentItem(0);
    }

    /**
     * Shows a non-cancelable confirmation built from custom_exit. Back presses and outside taps do
     * not dismiss it; only the two buttons do.
     */
    public void confirmDialogLogout() {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final View view = LayoutInflater.from(activity).inflate(
                R.layout.custom_exit, null);

        final TextView tvOk = view.findViewById(R.id.tvOk);
        final TextView tvCancel = view.findViewById(R.id.tvCancel);

        final TextView tvtitle = view.findViewById(R.id.tvtitle);

        TextView tv = view.findViewById(R.id.tvMessage);
        tv.setText("Hey " + new LoginPreference(activity).getName() + ", Are you sure you want to logout from app?");
        tvtitle.setText("Logout");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all three preference stores before starting the login screen. finish then
                // closes this dashboard, so pressing back on the login screen does not return to
                // it.
                dialog.cancel();
                new LoginPreference(activity).clear();
                new preference(activity).clear();
                new UserPreference(activity).clear();
                Intent startUp = new Intent(activity, LoginSDPActivity.class);
                startActivity(startUp);
                finish();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(false);
        // The window animation and rounded background are set on the dialog window before show.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_round));
        dialog.show();
    }

}
