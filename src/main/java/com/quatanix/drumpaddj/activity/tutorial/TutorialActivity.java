/*
 * Runs a full-screen, five-page tutorial in a ViewPager, with tabs acting as page indicators. A
 * Next button steps forward, and on the last page it turns into a done button that closes the
 * screen. The tab listener and goToNextPage share currentPage, which keeps the button and the
 * pager in step. The first-launch flag is read and cleared at once, so only that first run blocks
 * back and hides the up arrow.
 */
package com.quatanix.drumpaddj.activity.tutorial;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.adapter.PageAdapter;
import com.quatanix.drumpaddj.util.AdHelper;
import com.quatanix.drumpaddj.util.AppHelper;
import com.quatanix.drumpaddj.util.Settings;

public class TutorialActivity extends AppCompatActivity
{

    Toolbar toolbar;
    TextView nextButton;
    /**
     * True only in the run where the stored first-open flag was still set.
     */
    boolean firstOpen = false;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PageAdapter pageAdapter;

    /**
     * Page index from 0 to 4. The tab listener sets it, and goToNextPage advances it.
     */
    int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppHelper.setStatusBarColor(this, R.color.white);
        setContentView(R.layout.activity_intro);

        // On the first launch back and home navigation stay disabled
        firstOpen = Settings.isOpenFirst(this);
        if (firstOpen)
        {
            // The flag is cleared right away, so the next launch gets normal navigation even if
            // this run is left early.
            Settings.setOpenFirst(this, false);
        }

        try
        {
            // Wrapped so a failing banner load does not stop the rest of the screen from being set
            // up.
            AdHelper.loadBannerAd((LinearLayout) findViewById(R.id.banner_container), this, true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // setupViews must run first, because it calls setSupportActionBar, which installs the
        // action bar that enableHomeButton uses.
        setupViews();
        enableHomeButton();
    }

    private void enableHomeButton()
    {
        if (!firstOpen)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void setupViews()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        toolbar.setVisibility(View.GONE);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        pageAdapter = new PageAdapter(getSupportFragmentManager());
        pageAdapter.addFragment(new IntroStepFragment(), "");
        pageAdapter.addFragment(new PadStepFragment(), "");
        pageAdapter.addFragment(new RecordStepFragment(), "");
        pageAdapter.addFragment(new MixStepFragment(), "");
        pageAdapter.addFragment(new ExportStepFragment(), "");
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(currentPage);
        // Five pages means at most four others sit off screen, so a limit of 5 keeps every page
        // created.
        viewPager.setOffscreenPageLimit(5);

        // Creates one tab per adapter page. The titles are empty, so the tabs serve only as
        // indicators.
        tabLayout.setupWithViewPager(viewPager);

        nextButton = (TextView) findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                goToNextPage();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Tabs follow the pager, so a swipe lands here as well. For example, swiping to
                // page 4 sets currentPage to 4 and turns the button into the green done button.
                currentPage = tab.getPosition();

                // Index 4 is the last of the five pages added above.
                if (currentPage == 4)
                {
                    nextButton.setText(R.string.done);
                    nextButton.setBackgroundResource(R.drawable.btn_green);
                }
                else
                {
                    nextButton.setText(R.string.next);
                    nextButton.setBackgroundResource(R.drawable.btn_blue);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // On the first launch back is ignored entirely, so the tutorial can only be left through
        // the done button.
        if (!firstOpen)
        {
            super.onBackPressed();
        }
    }

    private void goToNextPage()
    {
        // The last page (index 4) shows "done" and closes the tutorial
        if (currentPage != 4)
        {
            currentPage++;
            // For example, page 2 becomes 3 and the pager scrolls there smoothly. The tab listener
            // then sets currentPage to 3 again and updates the button.
            viewPager.setCurrentItem(currentPage, true);
        }
        else
        {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Closes the tutorial on the up arrow, which enableHomeButton shows only when
            // firstOpen is false. The item is still passed to super.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
