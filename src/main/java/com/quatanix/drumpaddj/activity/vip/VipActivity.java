/*
 * Sells the VIP tier. It shows a pager of promo, feature and plan pages, a one-off purchase
 * button, a subscription button and a gems option. billingProcessor is built in onCreate with this
 * activity as its callback, and both paid buttons act only after b() has set billingReady. Promo
 * state comes from config dates and goes into static fields before the pager and buttons are
 * built, because both branch on it. Each purchase path writes the subscription, remove-ads and
 * sub-time settings, then opens MainActivity or finishes. Close and back stay inactive for 1.5 s.
 */
package com.quatanix.drumpaddj.activity.vip;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.a.a.a.a.i;
import com.google.android.material.tabs.TabLayout;
import com.qualetix.view.scaleviewpager.ScaleViewPager;
import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.activity.MainActivity;
import com.quatanix.drumpaddj.activity.SplashActivity;
import com.quatanix.drumpaddj.adapter.PageAdapter;
import com.quatanix.drumpaddj.util.AppHelper;
import com.quatanix.drumpaddj.util.Settings;
import com.quatanix.drumpaddj.volume.RemoteConfigHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Implements c_2.b_2 so that this instance can be passed as the last argument to c_2.a in
 * onCreate. Its four overrides are at the end of the class.
 */
public class VipActivity extends AppCompatActivity implements com.a.a.a.a.c_2.b_2
{
    private TabLayout tabLayout;
    PageAdapter pageAdapter;
    Button purchaseButton, subscribeButton;
    LinearLayout gemsLayout;
    TextView discountText;
    ImageView closeButton;
    private com.a.a.a.a.c_2 billingProcessor;
    SimpleDateFormat dateFormat;
    /**
     * Stays false until b() runs. Both paid buttons check it and show a toast instead of going on.
     */
    private boolean billingReady = false;
    /**
     * These promo fields are static, so they outlive this instance. isPromoActive is rewritten by
     * each successful loadPromoDates, but isPromoUpcoming changes only when enable is "true" and
     * otherwise keeps an earlier value.
     */
    public static boolean isPromoActive = false;
    public static boolean isPromoUpcoming = false;
    public static long promoStart;
    public static long currentTime;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_choose_support);

        // Built before anything else because onActivityResult uses billingProcessor with no null
        // check.
        billingProcessor = com.a.a.a.a.c_2.a(this, getString(R.string.license_key), this);
        billingProcessor.c();

        // Back stays disabled until the delayed runnable below sets this to true.
        canExit = false;
        applyMoreGameConfig();

        try
        {
            // A true "id" extra makes openMain only finish, instead of launching MainActivity.
            if (getIntent().hasExtra("id"))
            {
                finishOnly = getIntent().getBooleanExtra("id", false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // loadPromoDates must come first, because setupPager and setupButtons branch on the promo
        // flags. setupPager must also run before setupButtons, since it assigns the button, layout
        // and label fields that setupButtons dereferences.
        loadPromoDates();
        setupPager();
        setupButtons();

        // After 1500 ms the close button appears and back starts working; both go through
        // openMain.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                canExit = true;
                closeButton.setVisibility(View.VISIBLE);
            }
        }, 1500);
    }

    /**
     * Acts only when the stored value is "false". It then copies the remote "config_moregame"
     * string into Settings, so both branches store that remote value (remote "false" stores
     * "false"). A null from either source throws on equals and is caught here.
     */
    private void applyMoreGameConfig()
    {
        try
        {
            String config = Settings.getConfigMoreGame(this);

            if (config.equals("false"))
            {
                String configGame = RemoteConfigHolder.getInstance().getRemoteConfig().getString("config_moregame");

                if (!configGame.equals("false"))
                {
                    Settings.setConfigMoreGame(this, configGame);
                }
                else
                {
                    Settings.setConfigMoreGame(this, "false");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void loadPromoDates()
    {
        try
        {
            // Each date is parsed as midnight at the start of that day in the default time zone. A
            // window ending on day D therefore closes at 00:00 of D, not at the end of D.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // A missing or malformed value throws. The outer catch then leaves both static flags
            // as they were.
            long dateFrom = dateFormat.parse(AppHelper.getConfigValue(this, "datefrom")).getTime();
            long dateTo = dateFormat.parse(AppHelper.getConfigValue(this, "dateto")).getTime();
            long now = System.currentTimeMillis();

            // Active only when enable is exactly "true" and the current time falls between
            // dateFrom and dateTo, both ends included.
            if (AppHelper.getConfigValue(this, "enable").equals("true") && now >= dateFrom && now <= dateTo)
            {
                isPromoActive = true;
            }
            else
            {
                isPromoActive = false;
            }

            if (AppHelper.getConfigValue(this, "enable").equals("true"))
            {
                try
                {
                    promoStart = dateFormat.parse(AppHelper.getConfigValue(this, "datefrom")).getTime();
                    currentTime = System.currentTimeMillis();

                    // Upcoming when the start is now or later. At the exact start millisecond both
                    // flags are true.
                    if (promoStart >= currentTime)
                    {
                        isPromoUpcoming = true;
                    }
                    else
                    {
                        isPromoUpcoming = false;
                    }
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setupButtons()
    {
        try
        {
            if (getIntent().hasExtra("id"))
            {
                finishOnly = getIntent().getBooleanExtra("id", false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // During a promo the button shows the configured "price" and the discount label. Otherwise
        // it shows the price string resource and hides the label.
        if (isPromoActive)
        {
            purchaseButton.setText(getString(R.string.vip_cta_button, AppHelper.getConfigValue(this, "price")));
            discountText.setVisibility(View.VISIBLE);
        }
        else
        {
            purchaseButton.setText(getString(R.string.vip_cta_button, getString(R.string.price)));
            discountText.setVisibility(View.GONE);
        }

        purchaseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks run in order: network, then billingReady. During a promo the sale product
                // id is used. The outcome arrives through the a(String, i) override.
                if (AppHelper.isNetworkAvailable(VipActivity.this))
                {
                    if (billingReady)
                    {
                        if (isPromoActive)
                        {
                            billingProcessor.b(VipActivity.this, getString(R.string.item_one_sale));
                        }
                        else
                        {
                            billingProcessor.b(VipActivity.this, getString(R.string.item_one));
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Unable to initiate purchase", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(VipActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        try
        {
            // This label is only the starting text; b() later replaces it with a value taken from
            // billingProcessor.
            subscribeButton.setText(getString(R.string.vip_subscribe_button, getString(R.string.subscription_price)));
            subscribeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (AppHelper.isNetworkAvailable(VipActivity.this))
                    {
                        if (billingReady)
                        {
                            billingProcessor.a(VipActivity.this, getString(R.string.subscription));
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), "Unable to initiate purchase", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(VipActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            gemsLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // The gem balance is compared with gems_price parsed as an int, and a
                        // non-numeric string throws into the catch below. For example, 80 gems
                        // against a price of 100 only shows the no_gems toast.
                        if (Settings.getGems(VipActivity.this) < Integer.parseInt(getString(R.string.gems_price)))
                        {
                            Toast.makeText(VipActivity.this, getString(R.string.no_gems), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(VipActivity.this);
                            builder.setIcon(R.mipmap.ic_launcher);
                            builder.setTitle(getString(R.string.gem_subs_title));
                            builder.setMessage(getString(R.string.gem_subs_message));
                            // The negative slot carries the "yes" label and performs the exchange;
                            // the positive slot carries "no" and just dismisses.
                            builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    try
                                    {
                                        AppHelper.logPurchase(VipActivity.this, "subscription monthly by gems");
                                        Settings.setSubscription(VipActivity.this, true);
                                        Settings.setRemoveAds(VipActivity.this, true);
                                        // The start of the monthly period is stored as the time of
                                        // this tap.
                                        Settings.setSubMonthly(VipActivity.this, System.currentTimeMillis());
                                        // The balance is read again at confirm time, and the price
                                        // is subtracted from that value rather than from the one
                                        // checked before the dialog.
                                        Settings.setGems(VipActivity.this, Settings.getGems(VipActivity.this) - Integer.parseInt(getString(R.string.gems_price)));
                                        Toast.makeText(VipActivity.this, getString(R.string.gem_subs_success), Toast.LENGTH_LONG).show();
                                        openMain();
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }

                                    dialog.dismiss();
                                }
                            });
                            builder.setPositiveButton(R.string.no, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Close leads to the same exit as back once canExit is set.
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openMain();
            }
        });
    }

    /**
     * Besides the pager, this looks up the buttons used by setupButtons and hides the close button
     * until the delayed runnable in onCreate shows it.
     */
    private void setupPager()
    {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        purchaseButton = (Button) findViewById(R.id.purchase);
        subscribeButton = (Button) findViewById(R.id.subscribe_now);
        gemsLayout = (LinearLayout) findViewById(R.id.gems_layout);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setVisibility(View.INVISIBLE);
        discountText = (TextView) findViewById(R.id.discount_label);

        pageAdapter = new PageAdapter(getSupportFragmentManager());

        // Page order depends on state. Without a promo but with the banner page, the features page
        // is index 0, the banner 1 and the plans 2 to 5. With a promo, a countdown page goes in
        // first and shifts everything by one.
        if (isPromoUpcoming || isPromoActive)
        {
            pageAdapter.addFragment(new VipCountdownFragment(), "");
        }

        pageAdapter.addFragment(new VipFeaturesFragment(), "");

        if (AppHelper.isNetworkAvailable(this) && !Settings.isRemoveAds(this))
        {
            pageAdapter.addFragment(new VipBannerFragment(), "");
        }

        pageAdapter.addFragment(new VipPlanOneFragment(), "");
        pageAdapter.addFragment(new VipPlanTwoFragment(), "");
        pageAdapter.addFragment(new VipPlanThreeFragment(), "");
        pageAdapter.addFragment(new VipPlanFourFragment(), "");

        final ScaleViewPager pager = (ScaleViewPager) findViewById(R.id.pager);
        pager.setAdapter(pageAdapter);
        pager.setCurrentItem(0);
        // At most seven pages are added, so a limit of 6 keeps all of them created.
        pager.setOffscreenPageLimit(6);

        tabLayout.setupWithViewPager(pager);

        try
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // After 3 s, if VipBannerFragment.bannerVisible is true, the pager jumps
                        // to the banner page's index: 1 without a promo page, or 2 with one,
                        // matching the order built above.
                        if (VipBannerFragment.bannerVisible)
                        {
                            if (!isPromoUpcoming && !isPromoActive)
                            {
                                pager.setCurrentItem(1);
                            }
                            else
                            {
                                pager.setCurrentItem(2);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }, 3000);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shared exit for close, back and the gems purchase. When finishOnly is set it just finishes.
     * Otherwise it shows a loading dialog, starts MainActivity, calls SplashActivity.closeSplash
     * and finishes.
     */
    private void openMain()
    {
        try
        {
            if (finishOnly)
            {
                finish();
            }
            else
            {
                showLoading();
                Intent mIntent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(mIntent);
                SplashActivity.closeSplash();
                finish();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //Disable Back Button
    boolean canExit = false;
    /**
     * Set from the boolean "id" extra in onCreate and again in setupButtons.
     */
    boolean finishOnly = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // billingProcessor gets first look at every result, and only results it does not claim
        // reach super.
        if (!billingProcessor.a(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showLoading()
    {
        try
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIcon(R.mipmap.ic_launcher);
            progressDialog.setTitle("Loading data...");
            progressDialog.setMessage("Please wait");
            progressDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        try
        {
            // The dialog shown in openMain is dismissed here, so it does not outlive the
            // activity's window.
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
                progressDialog.cancel();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The null check covers an exception thrown before billingProcessor was assigned. d() is
        // called before super.onDestroy.
        if (billingProcessor != null)
        {
            billingProcessor.d();
        }

        super.onDestroy();
    }

    /**
     * Does nothing until canExit is set, then leaves the same way as the close button.
     */
    public void onBackPressed()
    {
        if (canExit)
        {
            openMain();
        }
    }


    /**
     * Takes s as the product id for handlePurchase, then always starts MainActivity and finishes,
     * whatever finishOnly says.
     */
    @Override
    public void a(String s, i transactionDetails)
    {
        try
        {
            handlePurchase(s);
            Toast.makeText(VipActivity.this, "Thanks for your Purchased!", Toast.LENGTH_SHORT).show();
            Intent mIntent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(mIntent);
            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void handlePurchase(String state)
    {
        try
        {
            // Both the regular and the sale id of the one-off product take this branch. Any other
            // id matching neither branch changes no settings.
            if (state.equals(getString(R.string.item_one)) || state.equals(getString(R.string.item_one_sale)))
            {
                try
                {
                    AppHelper.logPurchase(VipActivity.this, "subscription");
                    Settings.setSubscription(VipActivity.this, true);
                    Settings.setRemoveAds(VipActivity.this, true);
                    // The product is stored as a fixed value, 20 × 365 × 24 × 60 × 60 =
                    // 630,720,000, which fits in an int before multiplying by 1000L gives the long
                    // 630,720,000,000, rather than the current time used by the monthly branch.
                    Settings.setSubMonthly(VipActivity.this, 20 * 365 * 24 * 60 * 60 * 1000L);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (state.equals(getString(R.string.subscription)))
            {
                try
                {
                    AppHelper.logPurchase(VipActivity.this, "subscription monthly");
                    Settings.setSubscription(VipActivity.this, true);
                    Settings.setRemoveAds(VipActivity.this, true);
                    // The subscription path stores the current time as the start of the monthly
                    // period.
                    Settings.setSubMonthly(VipActivity.this, System.currentTimeMillis());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Turns the subscription and remove-ads settings off.
     */
    @Override
    public void l_()
    {
        Settings.setSubscription(this, false);
        Settings.setRemoveAds(this, false);
    }

    /**
     * The code and throwable are ignored; every error shows the same toast.
     */
    @Override
    public void a(int i, Throwable throwable)
    {
        Toast.makeText(VipActivity.this, "Unable to process billing", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets billingReady, which unlocks both paid buttons. It then relabels the subscribe button
     * with field o of the object returned by c for the subscription id. If that throws, the catch
     * leaves the resource-based label in place.
     */
    @Override
    public void b()
    {
        billingReady = true;

        try
        {
            subscribeButton.setText(getString(R.string.vip_subscribe_button, billingProcessor.c(getString(R.string.subscription)).o));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
