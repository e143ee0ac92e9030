/*
 * Shows the frames on sale and hosts the navigation drawer. onCreate wires the drawer and the
 * frame list, asks for storage permission, and starts two GET requests through the shared Volley
 * queue. getFrames refills picsModelList, the same list the PicsAdapter was built on, and then
 * notifies the adapter. getCharges stores the price, GST rate and delivery charge in
 * SharedPreference for later screens. Picking a drawer item hides the frame list and puts the
 * chosen fragment in content_frame.
 */
package telvotia.com.quickbookprinting;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import telvotia.com.quickbookprinting.adapters.PicsAdapter;
import telvotia.com.quickbookprinting.fragments.GalleryFragment;
import telvotia.com.quickbookprinting.photoq.handlers.AppController;
import telvotia.com.quickbookprinting.photoq.models.PicsModel;
import telvotia.com.quickbookprinting.photoq.navigationdrawer.profile.Profile;
import telvotia.com.quickbookprinting.photoq.navigationdrawer.refer_and_earn.ReferAndEarnFragment;
import telvotia.com.quickbookprinting.photoq.navigationdrawer.setting.SettingFragment;
import telvotia.com.quickbookprinting.photoq.utility.Helper;
import telvotia.com.quickbookprinting.photoq.utility.ServerClass;
import telvotia.com.quickbookprinting.photoq.utility.SharedPreference;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: the frames on sale, and a drawer with the gallery, profile, refer & earn and settings.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The toggle is kept in a field because onPostCreate and onOptionsItemSelected both go through
     * it after onCreate has built it.
     */
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    RecyclerView rv_frames;
    /**
     * The adapter holds this very list, so getFrames changes the list in place and only has to
     * notify the adapter, never rebuild it.
     */
    List<PicsModel> picsModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The open and close strings are accessibility descriptions; registering the toggle as a
        // drawer listener keeps the action bar icon in step when the drawer is dragged by hand.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        rv_frames = findViewById(R.id.rv_frames);
        rv_frames.setLayoutManager(new LinearLayoutManager(this));
        // The list is empty at this point; rows appear only once the frames response arrives.
        rv_frames.setAdapter(new PicsAdapter(picsModelList, this));

        // Only the read permission is checked, but both read and write are requested together
        // under request code 1; if read is already granted nothing is asked.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // Frames are fetched on every create, including after a rotation, because the list lives
        // in this activity instance and starts empty each time.
        getFrames();
        // Charges are fetched only on a fresh start; after recreation the activity relies on
        // whatever the first fetch already stored in preferences.
        if (savedInstanceState == null) {
            getCharges();
        }
    }

    /**
     * The body must be a JSON array of frame objects. The list is cleared first so a repeated
     * fetch replaces rows instead of appending duplicates. A JSONException on any entry stops the
     * loop there, prints the trace and skips the notify.
     */
    private void getFrames() {
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET, ServerClass.GET_FRAME, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray frames = new JSONArray(response);
                    picsModelList.clear();
                    for (int i = 0; i < frames.length(); i++) {
                        JSONObject frame = frames.getJSONObject(i);
                        // Server keys map onto the model in order: FrameId, FrameName into img,
                        // Amount, Discount, and Image into imgDescription; every value is read as
                        // a string.
                        picsModelList.add(new PicsModel(frame.getString("FrameId"), frame.getString("FrameName"),
                                frame.getString("Amount"), frame.getString("Discount"), frame.getString("Image")));
                    }
                    rv_frames.getAdapter().notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The application context is used so the toast does not hold on to this activity
                // after it is gone.
                Helper.customToast(getApplicationContext(), "Server Error, try again.");
            }
        }));
    }

    /**
     * The body must be one JSON object with Price, GstRate and DeleveryCharge. The three are
     * stored one by one, so a missing later key leaves the earlier ones already saved.
     */
    private void getCharges() {
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET, ServerClass.GET_GST_CHARGE_N_DELIVERY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject charges = new JSONObject(response);
                    SharedPreference pref = SharedPreference.getActiveInstance(getApplicationContext());
                    pref.setPrice(charges.getString("Price"));
                    pref.setGstRate(charges.getString("GstRate"));
                    pref.setDeleveryCharge(charges.getString("DeleveryCharge"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after the restored state is applied, so the icon matches a drawer that
        // was left open before recreation.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer; any other item goes to
        // the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        // Any item id other than the three listed, settings included, opens SettingFragment.
        switch (item.getItemId()) {
            case R.id.nav_gallery:
                fragment = new GalleryFragment();
                break;
            case R.id.nav_profile:
                fragment = new Profile();
                break;
            case R.id.nav_refer_and_earn:
                fragment = new ReferAndEarnFragment();
                break;
            default:
                fragment = new SettingFragment();
                break;
        }
        // The frame list shares the screen with content_frame, so it is hidden for every drawer
        // choice to let the fragment show.
        rv_frames.setVisibility(View.GONE);
        // The replace is not added to the back stack, so Back after a drawer choice skips the
        // earlier fragment and goes to onBackPressed's default path.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        setTitle(item.getTitle());
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, so Back only leaves the activity once the drawer is
        // shut.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
