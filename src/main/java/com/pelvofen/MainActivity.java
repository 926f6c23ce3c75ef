package com.pelvofen;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.octo.android.robospice.Jackson2GoogleHttpClientSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.pelvofen.billing.BillingHelper;
import com.pelvofen.fragment.BaseInfoFragment;
import com.pelvofen.fragment.BaseRateFragment;
import com.pelvofen.fragment.EntriesListFragment;
import com.pelvofen.fragment.EntryDetailFragment;
import com.pelvofen.fragment.ImageFragmentBase;
import com.pelvofen.fragment.ImageUploadCallback;
import com.pelvofen.fragment.InviteFragment;
import com.pelvofen.fragment.SubmissionBaseFragment;
import com.pelvofen.gcm.RegistrationListener;
import com.pelvofen.layer.LayerClientHolder;
import com.pelvofen.requests.AccountSpiceRequest;
import com.pelvofen.systemapi.model.DataResponse;
import com.pelvofen.topup.model.Topup;
import com.pelvofen.tutoring.model.TutoringSession;
import com.pelvofen.tutoring.model.TutoringSessionList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * The main screen: a drawer of sections over one fragment container. Its views are bound by
 * MainActivity_, which shows the upload screen first.
 */
public class MainActivity extends AppCompatActivity implements SessionHost, SubmissionBaseFragment.RetakeListener,
        EntriesListFragment.EntryListener, EntryDetailFragment.OnImageClickListener, LayerClientHolder.ReadyListener {
    static final int REQUEST_CAPTURE = 1;
    /** Entry flag of an answer the submitter accepted and has not rated yet. */
    static final int ACCEPTED = 20;

    final SpiceManager spiceManager = new SpiceManager(Jackson2GoogleHttpClientSpiceService.class);
    public PreferencesHelper authManager;
    /** The entry chosen in the list or just submitted; the detail, image and rate screens show it. */
    public TutoringSession selectedEntry;
    public Fragment currentFragment;

    DrawerLayout drawerLayout;
    boolean keyboardVisible;
    EntryDetailFragment messagesFragment;
    Fragment cameraFragment;
    InviteFragment inviteFragment;
    BaseInfoFragment baseInfoFragment;
    TextView titleView;
    Toolbar toolbar;
    TextView tokensView;
    NavigationView navigationView;
    ImageView avatarView;
    boolean initialized;

    private SubmissionBaseFragment uploadFragment;
    private EntriesListFragment entriesFragment;
    LayerClientHolder layerHolder;
    private GcmRegistrationReceiver registrationReceiver;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authManager = new PreferencesHelper(this);
        ((PelvofenApplication) getApplication()).appComponent.activity = this;
        layerHolder = new LayerClientHolder(this, this);
        messagesFragment = EntryDetailFragment.newInstance(layerHolder);
        // The camera section is the upload screen, where the photo is taken.
        cameraFragment = getUploadFragment();
        registrationReceiver = new GcmRegistrationReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver, new IntentFilter("registration_complete"));
        if (AppUtils.checkPlayServices(this)) {
            startService(new Intent(this, RegistrationListener.class));
        }
        layerHolder.client.connect();
        if (!new SettingsPreferences_(this).field("introShown").get()) {
            startActivity(new Intent(this, IntroActivity_.class));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        spiceManager.a(this);
    }

    @Override
    protected void onStop() {
        spiceManager.a();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
        layerHolder.client.disconnect();
        authManager.stopTracking();
        final BillingHelper billing = ((PelvofenApplication) getApplication()).appComponent;
        if (billing.activity == this) {
            billing.activity = null;
        }
        super.onDestroy();
    }

    // Non-generic, so that it is the view finder of HasViews in the generated subclass.
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public final PreferencesHelper getAuthManager() {
        return authManager;
    }

    @Override
    public final SpiceManager getSpiceManager() {
        return spiceManager;
    }

    // The toolbar's menu icon opens the drawer.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showFragment(Fragment fragment) {
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        updateTitle(fragment);
    }

    Fragment getUploadFragment() {
        if (uploadFragment == null) {
            uploadFragment = SubmissionBaseFragment.create();
        }
        return uploadFragment;
    }

    // The title is the drawer section the fragment belongs to.
    public void updateTitle(Fragment fragment) {
        int title = R.string.drawer_messages;
        if (fragment instanceof SubmissionBaseFragment) {
            title = R.string.drawer_ask;
        } else if (fragment instanceof InviteFragment) {
            title = R.string.drawer_tokens;
        } else if (fragment instanceof BaseInfoFragment) {
            title = R.string.drawer_about;
        }
        getSupportActionBar().setTitle(title);
    }

    /** Shows the list of the user's questions and answers. */
    public void showMessages() {
        if (entriesFragment == null) {
            entriesFragment = EntriesListFragment.create();
        }
        showFragment(entriesFragment);
    }

    public void logout() {
        spiceManager.a(new AccountSpiceRequest<>("LOGOUT", null, DataResponse.class, authManager), new LogoutCallback(this));
    }

    // The chat client is signed in: the conversation of a shown entry can be found now.
    @Override
    public void onReady() {
        if (messagesFragment.isResumed()) {
            messagesFragment.bindEntry();
        }
        // A chat notification opened the app: show the questions and answers.
        if (getIntent().getParcelableExtra("layer-conversation-id") != null) {
            getIntent().removeExtra("layer-conversation-id");
            showMessages();
        }
    }

    public void updateTokens(int tokens) {
        authManager.prefs.edit().putInt("TOKENS", tokens).apply();
        tokensView.setText(getString(R.string.tokens, tokens));
    }

    // Drops the cached list, so it loads from the server when next shown.
    public void loadOwnerHistory() {
        spiceManager.a(TutoringSessionList.class, "BY_OWNER");
    }

    public void loadTutorHistory() {
        spiceManager.a(TutoringSessionList.class, "BY_TUTOR");
    }

    /** The question just submitted opens in the detail screen. */
    public void addSession(TutoringSession session) {
        onEntryLoaded(session);
    }

    /** Adds bought tokens to the balance and to the shown token history. */
    public void addHistoryEntries(List<Topup> topups) {
        int tokens = authManager.getTokens();
        for (Topup topup : topups) {
            tokens += topup.amount;
        }
        updateTokens(tokens);
        if (inviteFragment != null && inviteFragment.adapter != null) {
            inviteFragment.adapter.tokens.addAll(topups);
            inviteFragment.adapter.notifyDataSetChanged();
        }
    }

    // The camera app writes the photo to the file, through the app's file provider, and answers in
    // onActivityResult.
    @Override
    public void onRetake() {
        photoFile = new File(getExternalFilesDir(null), "question.jpg");
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.pelvofen.photos", photoFile))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            uploadPhoto(photoFile.getPath());
        }
    }

    /** Shows the photo with the question's details and uploads it, scaled, to the backend's images. */
    void uploadPhoto(String path) {
        final SubmissionBaseFragment fragment = uploadFragment;
        final ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        AppUtils.loadScaledBitmap(path).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        fragment.imageUrl = path;
        fragment.capturedImage.setImage(ImageSource.uri(Uri.fromFile(new File(path))));
        fragment.takeGroup.setVisibility(View.GONE);
        fragment.bugFyi.setVisibility(View.GONE);
        fragment.showDetails();
        fragment.uploadState = SubmissionBaseFragment.UploadState.UPLOADING;
        final com.f.a.aa request = new com.f.a.aa.a_2().a("https://backend.example/images")
                .header("Authorization", "Bearer " + authManager.getAccessToken())
                .post(com.f.a.ab.create(SubmissionBaseFragment.MEDIA_TYPE_JPEG, jpeg.toByteArray())).a();
        fragment.uploadCall = fragment.httpClient.a(request);
        fragment.uploadCall.a(new ImageUploadCallback(fragment));
    }

    @Override
    public void onEntryLoaded(TutoringSession entry) {
        selectedEntry = entry;
        // An answer the user accepted waits for their rating of the tutor.
        if (entry.flag != null && entry.flag == ACCEPTED && entry.username.equals(authManager.getUsername())) {
            showFragment(BaseRateFragment.newInstance());
        } else {
            showFragment(messagesFragment);
        }
    }

    @Override
    public void onImageClick() {
        showFragment(ImageFragmentBase.newInstance());
    }
}
