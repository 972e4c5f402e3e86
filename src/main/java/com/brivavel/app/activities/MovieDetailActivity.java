/*
 * Shows one movie's detail screen and plays its trailer or full movie with Media3 ExoPlayer,
 * allowing the full movie only when its access flag is "free" or the user is subscribed. onCreate
 * reads the movie fields from the launching Intent, binds views and click handlers, and starts
 * Retrofit calls for recommendations and a test-user banner. For a logged-in user it also checks
 * subscription status, then decides whether to autoplay. Every playback start goes through
 * initPlayer, which throws away any old player, builds a new one and passes a MediaSource from
 * buildMediaSource to setPlayerToPlay. The shared fields isTrailerPlaying, isSubscribed,
 * currentWindow and playbackPosition choose which stream plays and where it starts; onPause saves
 * the position, onStop releases the player and onResume rebuilds it.
 */
package com.brivavel.app.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.TrackSelectionDialogBuilder;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brivavel.app.R;
import com.brivavel.app.adapters.RecommendedAdapter;
import com.brivavel.app.apis.APIInterface;
import com.brivavel.app.apis.RetrofitClient;
import com.brivavel.app.models.CheckSubscriptionResponse;
import com.brivavel.app.models.RecommendedData;
import com.brivavel.app.models.RecommendedMovies;
import com.brivavel.app.models.TestUser;
import com.brivavel.app.utils.PreferenceUtils;
import com.brivavel.app.utils.ToastUtils;
import com.brivavel.app.utils.rvOnClickListener;
import com.welmelix.widevine.exception.WelmeLixException;
import com.welmelix.widevine.model.ContentData;
import com.welmelix.widevine.model.WelmeLixDrmConfigration;
import com.welmelix.widevine.sdk.WelmeLixWvSDK;
import com.thecode.aestheticdialogs.AestheticDialog;
import com.thecode.aestheticdialogs.DialogAnimation;
import com.thecode.aestheticdialogs.DialogStyle;
import com.thecode.aestheticdialogs.DialogType;
import com.thecode.aestheticdialogs.OnDialogClickListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovieDetailActivity extends AppCompatActivity {
    PlayerView playerView;
    ScrollView scMain;
    /**
     * Index of the media item that setPlayerToPlay seeks to. Saved in onPause and reset to 0 by
     * each handler that starts new content.
     */
    int currentWindow;
    /**
     * Position in milliseconds that setPlayerToPlay seeks to. For example, pausing 90 seconds in
     * stores 90000, and the player rebuilt in onResume starts there.
     */
    long playbackPosition;
    /**
     * Set by initPlayer and never cleared in this class, so once any playback has started, onPause
     * saves the position and onResume rebuilds the player.
     */
    boolean isPlaying;
    TextView tvTrailerPlaying;
    RelativeLayout llPlay,rvBanner;
    CardView cdImage;
    ImageView ivThubnalil;
    ImageView ivPlay;
    RelativeLayout rvPremium;
    TextView tvReleaseData;
    ImageView ivBack;
    RecyclerView rv_related;
    TextView tvDescription;
    TextView tvSkip;
    TextView tvMovie;
    ImageButton exo_play;
    ImageButton exo_back;
    private ExoPlayer player;
    ImageView ivBanner;
    TextView btn_subscribe;
    ProgressBar progressBar;
    MaterialButton btn_subscribe_now;
    FirebaseAnalytics mFirebaseAnalytics;
    TextView btnPlaynow, btnWatchTrailer;
    ImageButton exo_pause;
    LinearLayout forward_layout;
    LinearLayout rewind_layout;
    ImageView imgFull;
    ImageView img_audio;
    ImageView volumn_control_iv;
    ImageView volumControlIv;
    /**
     * Shared HTTP data source factory used only by getHlsMediaSource and
     * getProgressiveMediaSource; buildMediaSource creates its own factories instead.
     */
    private final DataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
    String video_url,drm_video_url;
    String token;
    String trailer_url;
    String image_with_url;
    String horizontal_image_with_url;
    String description;
    String name;
    String movie_access;
    String trailer_access;
    /**
     * Read and then flipped by the imgFull click handler; the back paths use it to leave
     * fullscreen before closing the screen.
     */
    boolean isFullScreen = false;
    /**
     * Starts true so a first initPlayer call plays the trailer. Handlers that start the movie set
     * it to false before calling initPlayer, because initPlayer picks the stream from this flag.
     */
    boolean isTrailerPlaying=true;
    String release_date;
    DefaultTrackSelector trackSelector;
    /**
     * Lets onResume skip the resume that follows onCreate, since onCreate already decides the
     * first playback.
     */
    boolean isFirstOpened=true;
    /**
     * Seeded from the cached "sub_status" preference in onCreate and refreshed by
     * checkSubscription. Every access check in this class combines it with movie_access.
     */
    boolean isSubscribed=false;
    private boolean isMuted = false;

    /**
     * Picks the streaming format from the last path segment of the URI. A segment containing
     * "m3u8" gives HLS, "mpd" gives DASH, "ism" gives SmoothStreaming, and anything else gives
     * progressive download. For example, a path ending in "master.m3u8" becomes an HlsMediaSource.
     * The query string is not part of the last path segment. Any exception returns null, and
     * setPlayerToPlay reports null as "Unable to play the video".
     */
    @SuppressLint("UnsafeOptInUsageError")
    private MediaSource buildMediaSource(String uri) {

        // Concatenating with "" turns a null argument into the text "null", so Uri.parse always
        // receives a string.
        Uri uri1 = Uri.parse(uri + "");
        if (uri1 == null) return null;
        else
            try {
                // A URI with no path segments makes getLastPathSegment return null, and the
                // exception that follows is caught below.
                if (uri1.getLastPathSegment().contains("m3u8")) {
                    return new HlsMediaSource
                            .Factory(new DefaultHttpDataSource
                            .Factory()).createMediaSource(MediaItem.fromUri(uri1));
                } else if (uri1.getLastPathSegment().contains("mpd")) {
                    return new DashMediaSource
                            .Factory(new DefaultHttpDataSource
                            .Factory()).createMediaSource(MediaItem.fromUri(uri1));
                } else if (uri1.getLastPathSegment().contains("ism")) {
                    return new SsMediaSource
                            .Factory(new DefaultHttpDataSource
                            .Factory()).createMediaSource(MediaItem.fromUri(uri1));
                } else {
                    return new ProgressiveMediaSource
                            .Factory(new DefaultHttpDataSource
                            .Factory()).createMediaSource(MediaItem.fromUri(uri1));
                }
            } catch (Exception e) {
                return null;
            }

    }


    /**
     * Builds an HLS source for the URL without checking its extension, reading through the shared
     * dataSourceFactory.
     */
    private MediaSource getHlsMediaSource(String url) {
        return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(url));
    }

    /**
     * Builds a progressive (single-file) source for the URL, reading through the shared
     * dataSourceFactory.
     */
    private MediaSource getProgressiveMediaSource(String url) {
        Log.d("TAG", "getProgressiveMediaSource: " + url);
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(url)));
    }


    /**
     * Sends a Firebase Analytics event named evName with the movie name under "movie_title". The
     * "" + concatenations turn null arguments into the text "null" instead of passing null.
     */
    private void logButtonClickEvent(String evName, String evValue) {
        Log.d("TAG", "logPaymentButtonClickEvent: logiin");
        Bundle params = new Bundle();
        params.putString("movie_title", "" + evValue);
        mFirebaseAnalytics.logEvent(evName + "", params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_movie_detail);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // All movie data arrives as Intent string extras. getRecommended builds these extras with
        // "" + value, so a missing field arrives as the text "null".
        video_url = getIntent().getStringExtra("video_url");
        drm_video_url = getIntent().getStringExtra("drm_video_url");
        token = getIntent().getStringExtra("token");
        trailer_url = getIntent().getStringExtra("trailer_url");
        image_with_url = getIntent().getStringExtra("image_with_url");
        horizontal_image_with_url = getIntent().getStringExtra("horizontal_image_with_url");
        description = getIntent().getStringExtra("description");
        name = getIntent().getStringExtra("name");
        movie_access = getIntent().getStringExtra("movie_access");
        trailer_access = getIntent().getStringExtra("trailer_access");
        release_date = getIntent().getStringExtra("release_date");


        // Normalises the "null" text produced by that concatenation, as well as a missing extra,
        // to an empty string.
        if (drm_video_url == null || drm_video_url.equals("null"))
            drm_video_url = "";
        // DRM playback is switched off, so the plain video URL is always used
        drm_video_url="";
        if (drm_video_url.length() > 0 && token.length() > 0) {
            video_url = drm_video_url;
        }
        // A trailer_access of "null" (a missing field in the recommended item) is treated as a
        // free trailer.
        if(trailer_access.equals("null"))
        {
            trailer_access="free";
        }
        // An empty trailer_url later means "no trailer", both in the autoplay choice and in
        // initPlayer's fallback to the movie.
        if(trailer_url.equals("null"))
            trailer_url="";
        Log.d("TAG", "initPlayer onCreate: " + video_url);
        Log.d("TAG", "initPlayer onCreate:trailer " + trailer_url);
        Log.d("TAG", "initPlayer onCreate: " + trailer_access);
        playerView = findViewById(R.id.playerView);
        cdImage = findViewById(R.id.cdImage);
        tvReleaseData = findViewById(R.id.tvReleaseData);
        rv_related = findViewById(R.id.rv_related);
        progressBar = findViewById(R.id.progressBar);
        volumControlIv = findViewById(R.id.volumn_control_iv);
        imgFull = findViewById(R.id.img_full_scr);
        volumn_control_iv = findViewById(R.id.volumn_control_iv);
        forward_layout = findViewById(R.id.forward_layout);
        rewind_layout = findViewById(R.id.rewind_layout);
        exo_play = findViewById(R.id.exo_play);
        exo_back = findViewById(R.id.exo_back);
        ivBack = findViewById(R.id.ivBack);
        tvSkip = findViewById(R.id.tvSkip);
        tvTrailerPlaying = findViewById(R.id.tvTrailerPlaying);
        exo_pause = findViewById(R.id.exo_pause);
        ivThubnalil = findViewById(R.id.ivThubnalil);
        img_audio = findViewById(R.id.img_audio);
        tvDescription = findViewById(R.id.tvDescription);
        tvMovie = findViewById(R.id.tvMovie);
        btnPlaynow = findViewById(R.id.btnPlaynow);
        btnWatchTrailer = findViewById(R.id.btnWatchTrailer);
        tvSupport = findViewById(R.id.tvSupport);
        llPlay = findViewById(R.id.llPlay);
        scMain = findViewById(R.id.scMain);
        ivBanner = findViewById(R.id.ivBanner);
        ivPlay = findViewById(R.id.ivPlay);
        btn_subscribe_now = findViewById(R.id.btn_subscribe_now);
        rvPremium = findViewById(R.id.rvPremium);
        rvBanner = findViewById(R.id.rvBanner);
        btn_subscribe = findViewById(R.id.btn_subscribe);
        // Release dates are expected as year/month/day with slashes and are shown as
        // day-month-year with dashes. If parsing fails, the raw text is shown unchanged.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        // The seek controls are hidden on this screen; only play, pause, mute, audio track and
        // fullscreen controls remain.
        forward_layout.setVisibility(View.GONE);
        rewind_layout.setVisibility(View.GONE);
        try {
            Date date = inputFormat.parse(release_date);
            String formattedDate = outputFormat.format(date);
            tvReleaseData.setText("Release Date: " + formattedDate);
        } catch (ParseException e) {
            tvReleaseData.setText("Release Date: " + release_date);
            e.printStackTrace();
        }
        imgFull.setVisibility(View.VISIBLE);
        volumControlIv.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressBar.setProgress(50);
        tvMovie.setText(name);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Movie Detail");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvDescription.setText("Description: " + description);
        Glide.with(this).load(horizontal_image_with_url).into(ivThubnalil);

        // The cached status lets buttons and autoplay work at once. checkSubscription may update
        // it later for logged-in users.
        isSubscribed = PreferenceUtils.getBoolean(MovieDetailActivity.this, "sub_status", false);
        String userToken = PreferenceUtils.getString(MovieDetailActivity.this, "user_token", "");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Starts the full movie from the beginning only when access allows. Otherwise the click is
        // just logged and nothing plays. isTrailerPlaying is cleared first so initPlayer takes the
        // movie branch.
        btnPlaynow.setOnClickListener(view -> {
            logButtonClickEvent("watch_now", name);
            if (movie_access.equals("free") ||  isSubscribed) {
                tvSkip.setVisibility(View.GONE);
                tvTrailerPlaying.setVisibility(View.GONE);
                isTrailerPlaying = false;
                currentWindow = 0;
                playbackPosition = 0;
                initPlayer(video_url);
            }
        });
        // Starts the trailer from the beginning. A non-subscriber whose trailer is not free sees
        // rvBanner instead. The skip link appears only when the full movie may follow (a free
        // movie or a subscriber); otherwise the "trailer playing" label appears. In the
        // non-subscriber branch the inner isSubscribed test is always false, so only movie_access
        // decides which one shows.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logButtonClickEvent("trailer", name);

                if (!isSubscribed) {
                    if (trailer_access.equals("free")) {
                        rvPremium.setVisibility(View.GONE);
                        if (movie_access.equals("free") || isSubscribed) {
                            tvSkip.setVisibility(View.VISIBLE);
                            tvTrailerPlaying.setVisibility(View.GONE);
                        } else {
                            tvSkip.setVisibility(View.GONE);
                            tvTrailerPlaying.setVisibility(View.VISIBLE);
                        }
                        isTrailerPlaying = true;
                        currentWindow = 0;
                        playbackPosition = 0;
                        initPlayer(trailer_url);
                    } else
                        rvBanner.setVisibility(View.VISIBLE);
                } else {
                    rvPremium.setVisibility(View.GONE);

                    if (movie_access.equals("free") || isSubscribed) {
                        tvSkip.setVisibility(View.VISIBLE);
                        tvTrailerPlaying.setVisibility(View.GONE);
                    } else {
                        tvSkip.setVisibility(View.GONE);
                        tvTrailerPlaying.setVisibility(View.VISIBLE);
                    }

                    isTrailerPlaying = true;
                    currentWindow = 0;
                    playbackPosition = 0;
                    initPlayer(trailer_url);
                }
            }
        });
        // Logged in means a non-empty "user_token" preference. Such users go to PlanActivity;
        // others get a toast and are sent to OldOtpActivity. btn_subscribe and
        // showSubscriptionDialog repeat the same logic.
        btn_subscribe_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logButtonClickEvent("subscribe", name);

                if (PreferenceUtils.getString(MovieDetailActivity.this, "user_token", "").length() > 0) {
                    Intent intent = new Intent(MovieDetailActivity.this, PlanActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showLongToast(MovieDetailActivity.this, "Please login first to subscribe the plan", Toast.LENGTH_SHORT);
                    Intent intent = new Intent(MovieDetailActivity.this, OldOtpActivity.class);
                    startActivity(intent);
                }
            }
        });
        btn_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logButtonClickEvent("subscribe", name);

                if (PreferenceUtils.getString(MovieDetailActivity.this, "user_token", "").length() > 0) {
                    Intent intent = new Intent(MovieDetailActivity.this, PlanActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showLongToast(MovieDetailActivity.this, "Please login first to subscribe the plan", Toast.LENGTH_SHORT);
                    Intent intent = new Intent(MovieDetailActivity.this, OldOtpActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Opens the audio track chooser only once the player has tracks. Any exception from
        // building or showing the dialog is only printed.
        img_audio.setOnClickListener(view -> {
            try {
                if (player == null || player.getCurrentTracks().isEmpty())
                    return;
                new TrackSelectionDialogBuilder(this, "Track Selection", player, C.TRACK_TYPE_AUDIO).build().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        exo_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exo_pause.setVisibility(View.GONE);
                exo_play.setVisibility(View.VISIBLE);
                if (player != null) {
                    player.pause();
                }
            }
        });
        // The play and pause icons swap even when playback is refused. The player resumes only for
        // a free movie, a subscriber, or while the trailer is the current content.
        exo_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exo_pause.setVisibility(View.VISIBLE);
                exo_play.setVisibility(View.GONE);
                if (player != null) {
                    if(movie_access.equals("free") ||  isSubscribed  ||  isTrailerPlaying){
                        player.play();}
                }
            }
        });

        // In fullscreen, reuses the imgFull handler to return to portrait instead of closing the
        // screen.
        exo_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFullScreen)
                    imgFull.performClick();
                else
                    finish();
            }
        });
        // Switches from the trailer to the full movie from position 0. initPlayer still checks
        // access, so without access the new player stays idle.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isTrailerPlaying = false;
                tvSkip.setVisibility(View.GONE);
                tvTrailerPlaying.setVisibility(View.GONE);
                currentWindow = 0;
                playbackPosition = 0;
                initPlayer(video_url);
            }
        });
        tvSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MovieDetailActivity.this,SupportActivity.class);
                startActivity(intent);
            }
        });
        // Muting needs a player, because toggleMute changes the player's volume.
        volumn_control_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    toggleMute();
                }
            }
        });
        // Toggles between an embedded 200sdp-high player in portrait, letterboxed with
        // RESIZE_MODE_FIT, and a landscape player filling the parent with RESIZE_MODE_FILL. The
        // toolbar is hidden in fullscreen. isFullScreen flips only at the end, so both branches
        // test the old value.
        imgFull.setOnClickListener(view -> {
            if (isFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                RelativeLayout.LayoutParams params1 =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen._200sdp));
                params1.setMargins(getResources().getDimensionPixelSize(R.dimen.margin_0), getResources().getDimensionPixelSize(R.dimen.margin_0), getResources().getDimensionPixelSize(R.dimen.margin_0), getResources().getDimensionPixelSize(R.dimen.margin_0));
                llPlay.setLayoutParams(params1);
                imgFull.setImageResource(R.drawable.ic_full);
                toolbar.setVisibility(View.VISIBLE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                RelativeLayout.LayoutParams params1 =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                llPlay.setLayoutParams(params1);
                imgFull.setImageResource(R.drawable.ic_full);
                toolbar.setVisibility(View.GONE);
            }
            isFullScreen = !isFullScreen;
        });

        // getTestUserSetting replaces this listener with one that opens a link when the banner is
        // active.
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Both calls run asynchronously and update the UI from their callbacks in any order
        // relative to the rest of onCreate.
        getRecommended();
        getTestUserSetting();
        // For a logged-in user the autoplay choice waits for checkSubscription's response.
        // Otherwise it is made now from the cached flag: a free trailer autoplays; with no
        // trailer, the movie autoplays if allowed; a trailer that is not free starts nothing.
        if (userToken.length() > 0) {
            Log.d("TAG", "checkSubscription: ");
            checkSubscription();
        } else {
            if (isSubscribed) {
                btn_subscribe.setVisibility(View.GONE);
            } else {
                btn_subscribe.setVisibility(View.VISIBLE);
            }

            if(trailer_url!=null&&trailer_url.length()>0)
            {
                if(trailer_access.equals("free")){
                    ivPlay.performClick();
                }
            } else if (isSubscribed || movie_access.equals("free")) {
                initPlayer(video_url);
            }
        }
    }

    /**
     * Shows an error-style dialog. Its click follows the same login check as the subscribe
     * buttons: PlanActivity with a token, otherwise a toast and OldOtpActivity.
     */
    private void showSubscriptionDialog() {
        new AestheticDialog.Builder(this, DialogStyle.FLAT, DialogType.ERROR)
                          .setTitle("Subscription Required")
                           .setMessage("You need an active subscription to watch this movie.")
                           .setAnimation(DialogAnimation.IN_OUT)
                           .setDarkMode(true)
                           .setOnClickListener(new OnDialogClickListener() {
                               @Override
                               public void onClick(@NonNull AestheticDialog.Builder builder) {
                                   logButtonClickEvent("subscribe", name);

                                   if (PreferenceUtils.getString(MovieDetailActivity.this, "user_token", "").length() > 0) {
                                       Intent intent = new Intent(MovieDetailActivity.this, PlanActivity.class);
                                       startActivity(intent);
                                   } else {
                                       ToastUtils.showLongToast(MovieDetailActivity.this, "Please login first to subscribe the plan", Toast.LENGTH_SHORT);
                                       Intent intent = new Intent(MovieDetailActivity.this, OldOtpActivity.class);
                                       startActivity(intent);
                                   }
                               }
                           })
                           .show();
    }

    /**
     * Switches the player volume between 1 and 0. isMuted and the icon change only when a player
     * exists, so they always match the last volume set.
     */
    private void toggleMute() {
        if (isMuted) {
            if (player != null) {
                player.setVolume(1);
                isMuted = false;
                volumn_control_iv.setImageResource(R.drawable.ic_volume_up_white);
            }
        } else {
            if (player != null) {
                player.setVolume(0);
                isMuted = true;
                volumn_control_iv.setImageResource(R.drawable.ic_volume_unmute);
            }
        }
    }

    /**
     * Bound in onCreate; its click opens SupportActivity.
     */
    TextView tvSupport;

    /**
     * Wraps the base context with ViewPump so the views inflated for this activity pass through
     * ViewPump's interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Asks the server for subscription status with the stored token as a Bearer header. On 200
     * with data, it stores the result in "sub_status", updates the subscribe button, and makes the
     * same autoplay choice as the logged-out path in onCreate. On 401 it clears the stored status
     * and token and sends the user to OldOtpActivity. On a network failure it only stores false;
     * the in-memory isSubscribed is left as it was.
     */
    void checkSubscription() {
        APIInterface apiInterface = RetrofitClient.getRetrofitInstance().create(APIInterface.class);
        Call<CheckSubscriptionResponse> call = apiInterface.checksubscription("Bearer " + PreferenceUtils.getString(this, "user_token", ""));
        call.enqueue(new Callback<CheckSubscriptionResponse>() {
            @Override
            public void onResponse(Call<CheckSubscriptionResponse> call, Response<CheckSubscriptionResponse> response) {
                if (response.code() == 200) {
                    if (response.body().data != null) {
                        // Only a true result updates the in-memory isSubscribed, by reading back
                        // the value just saved. A false result changes only the stored preference.
                        if (response.body().data.subscription) {
                            PreferenceUtils.saveBoolean(MovieDetailActivity.this, "sub_status", true);
                            isSubscribed = PreferenceUtils.getBoolean(MovieDetailActivity.this, "sub_status", false);
                            if (response.body().data.plan_id != null)
                                PreferenceUtils.saveString(MovieDetailActivity.this, "plan_id", "");
                        } else
                            PreferenceUtils.saveBoolean(MovieDetailActivity.this, "sub_status", false);
                        // The subscribe button shows only for non-subscribers. It runs after the
                        // update above, so a fresh true hides it at once.
                        if (isSubscribed)
                            btn_subscribe.setVisibility(View.GONE);
                        else
                            btn_subscribe.setVisibility(View.VISIBLE);
                        if(trailer_url!=null&&trailer_url.length()>0)
                        {
                            if(trailer_access.equals("free")){
                                ivPlay.performClick();
                            }
                        }
                        else if (isSubscribed|| movie_access.equals("free"))
                            initPlayer(video_url);
                    } else PreferenceUtils.saveBoolean(MovieDetailActivity.this, "sub_status", false);
                } else if (response.code() == 401) {
                    PreferenceUtils.saveBoolean(MovieDetailActivity.this, "sub_status", false);
                    PreferenceUtils.saveString(MovieDetailActivity.this, "user_token", "");
                    ToastUtils.showLongToast(MovieDetailActivity.this, "You are alrady logged in to another device.", Toast.LENGTH_SHORT);
                    Intent intent = new Intent(MovieDetailActivity.this, OldOtpActivity.class);
                    startActivity(intent);
                } {
                    // This block stands apart from the if/else chain above, so it runs for every
                    // response code; only 429 and 201 produce a toast.
                    if (response.code() == 429) {
                        ToastUtils.showLongToast(MovieDetailActivity.this, "You have exceeded the rate limit, Please try again later", Toast.LENGTH_SHORT);
                    } else {
                        if (response.code() == 201) {
                            ToastUtils.showLongToast(MovieDetailActivity.this, "You have already logged in in another device , Please try again later", Toast.LENGTH_SHORT);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckSubscriptionResponse> call, Throwable t) {
                PreferenceUtils.saveBoolean(MovieDetailActivity.this, "sub_status", false);
            }
        });
    }



    /**
     * Builds a DRM-protected source through the imported Widevine SDK: a configuration carrying
     * the token, content data for the URL, then the SDK's MediaSource. Any exception is caught and
     * null is returned, which setPlayerToPlay turns into the "Unable to play the video" toast.
     */
    @SuppressLint("UnsafeOptInUsageError")
    public MediaSource getWelmelixMediaSource(String contentUrl, String drmToken) throws JSONException {
        Log.d("TAG", "getWelmelixMediaSource: " + contentUrl);
        WelmeLixDrmConfigration dc = new WelmeLixDrmConfigration("YOUR_SITE_ID", drmToken + "");
        ContentData cd = new ContentData(contentUrl + "","", dc);
        WelmeLixWvSDK sdk = WelmeLixWvSDK.createWelmeLixWvSDK(MovieDetailActivity.this, cd);
        try {
            return sdk.getMediaSource();
        } catch (WelmeLixException.ContentDataException e) {
            e.printStackTrace();
        } catch (WelmeLixException.DetectedDeviceTimeModifiedException e) {
            e.printStackTrace();
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Loads the recommendation list into a 3-column grid, or hides the list when the response is
     * empty. A 429 or 201 response shows a toast, and a network failure is ignored.
     */
    void getRecommended() {
        APIInterface apiInterface = RetrofitClient.getRetrofitInstance().create(APIInterface.class);
        Call<RecommendedMovies> call = apiInterface.latest_release(PreferenceUtils.getString(MovieDetailActivity.this, "user_token", ""));
        call.enqueue(new Callback<RecommendedMovies>() {
            @Override
            public void onResponse(Call<RecommendedMovies> call, Response<RecommendedMovies> response) {
                if (response.code() == 200) {
                    if (response.body().data != null && response.body().data.size() > 0) {
                        RecommendedAdapter recommendedAdapter = new RecommendedAdapter(MovieDetailActivity.this, response.body().data, false);
                        GridLayoutManager layoutManager2 = new GridLayoutManager(MovieDetailActivity.this, 3);
                        rv_related.setLayoutManager(layoutManager2);
                        rv_related.setAdapter(recommendedAdapter);
                        recommendedAdapter.setOnItemClickListener(new rvOnClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Reads from the same response list the adapter was built with, so
                                // the clicked position always points to the shown item.
                                RecommendedData recommendedData = response.body().data.get(position);
                                // Opens the chosen movie in a new instance of this activity with
                                // the same extras that onCreate reads. The "" + concatenation
                                // turns null fields into the text "null", which onCreate
                                // normalises for drm_video_url, trailer_access and trailer_url.
                                Intent intent = new Intent(MovieDetailActivity.this, MovieDetailActivity.class);
                                intent.putExtra("video_url", "" + recommendedData.video_url);
                                intent.putExtra("drm_video_url", "" + recommendedData.drm_video_url);
                                intent.putExtra("token", "" + recommendedData.token);
                                intent.putExtra("trailer_url", "" + recommendedData.trailer_url);
                                intent.putExtra("image_with_url", "" + recommendedData.image_with_url);
                                intent.putExtra("horizontal_image_with_url", "" + recommendedData.horizontal_image_with_url);
                                intent.putExtra("description", "" + recommendedData.description);
                                intent.putExtra("name", "" + recommendedData.name);
                                intent.putExtra("movie_access", "" + recommendedData.movie_access);
                                intent.putExtra("release_date", "" + recommendedData.release_date);
                                intent.putExtra("trailer_access", "" + recommendedData.trailer_access);
                                startActivity(intent);
                                // Finishing this instance keeps one detail screen on the back
                                // stack, so Back returns to the screen before it rather than to
                                // the previous movie.
                                finish();
                            }
                        });
                    } else
                        rv_related.setVisibility(View.GONE);

                }


                else {
                    if (response.code() == 429) {
                        ToastUtils.showLongToast(MovieDetailActivity.this, "You have exceeded the rate limit, Please try again later", Toast.LENGTH_SHORT);
                    } else {
                        if (response.code() == 201) {
                            ToastUtils.showLongToast(MovieDetailActivity.this, "You have already logged in in another device , Please try again later", Toast.LENGTH_SHORT);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<RecommendedMovies> call, Throwable t) {

            }
        });
    }
    /**
     * Fetches the test-user settings. When is_active is true, the banner is shown, its image is
     * loaded if the URL is not empty, and a click opens the returned link with ACTION_VIEW; a
     * launch error shows a generic toast. When is_active is false, the banner is hidden. Other
     * response codes and failures change nothing.
     */
    void getTestUserSetting(){
        APIInterface apiInterface = RetrofitClient.getRetrofitInstance().create(APIInterface.class);
        Call<TestUser> call = apiInterface.test_user_setting(PreferenceUtils.getString(MovieDetailActivity.this, "user_token", ""));
        call.enqueue(new Callback<TestUser>() {
            @Override
            public void onResponse(Call<TestUser> call, Response<TestUser> response) {
                if(response.code()==200){
                    if(response.body().data.is_active){
                        ivBanner.setVisibility(View.VISIBLE);
                        if(!response.body().data.test_user_banner.isEmpty())
                            Glide.with(MovieDetailActivity.this).load(response.body().data.test_user_banner).into(ivBanner);
                        ivBanner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.body().data.test_user_whatsapp_url));
                                    startActivity(intent);

                                } catch (Exception e) {
                                    ToastUtils.showLongToast(MovieDetailActivity.this, "An error occurred" + "", Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                    else {
                        ivBanner.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<TestUser> call, Throwable t) {

            }
        });
    }
    /**
     * Always starts from a fresh player: any existing one is stopped and released first. The
     * stream is chosen by isTrailerPlaying, not by the argument. When the flag is true, the
     * trailer_url field plays whatever is passed in. When it is false, the argument plays if
     * access allows. The argument shadows the video_url field inside this method.
     */
    void initPlayer(String video_url) {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            player = null;
        }
        isPlaying = true;
        // Replaces the poster card and premium overlay with the player area before the source is
        // loaded.
        ivThubnalil.setVisibility(View.GONE);
        rvPremium.setVisibility(View.GONE);
        llPlay.setVisibility(View.VISIBLE);
        cdImage.setVisibility(View.GONE);


        trackSelector = new DefaultTrackSelector(this);

        @SuppressLint("UnsafeOptInUsageError")
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        // Prefers extension decoders over the platform ones when both can handle a format.
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        if (player != null && player.isPlaying()) {
            player.stop();
            player.release();
            player = null;
        }

        // The new track selector is kept in a field so it belongs to the current player.
        player = new ExoPlayer.Builder(this)
                .setRenderersFactory(renderersFactory)
                .setTrackSelector(trackSelector)
                .build();
        playerView.setPlayer(player);
        // With no usable trailer, this falls back to the movie when access allows and clears the
        // trailer state and labels. Without access, the player is left with no media and nothing
        // plays.
        if (isTrailerPlaying) {
            if (trailer_url != null && trailer_url.length() > 0 && !trailer_url.equals("null")) {
                Log.d("TAG", "initPlayer:drm_video_url isTrailerPlaying " + drm_video_url);
                setPlayerToPlay(buildMediaSource(trailer_url));
           } else {
                Log.d("TAG", "initPlayer:drm_video_url ismovie" + video_url);

                if (isSubscribed || movie_access.equals("free")) {
                    isTrailerPlaying = false;
                    tvTrailerPlaying.setVisibility(View.GONE);
                    tvSkip.setVisibility(View.GONE);
                    if (drm_video_url.length() > 0){
                        Log.d("TAG", "getWelmelixMediaSource before" + drm_video_url);
                        setPlayerToPlay(buildMediaSource(video_url));
                    }
                    else
                    {
                        Log.d("TAG", "initPlayer:movie drm " + video_url);
                        setPlayerToPlay(buildMediaSource(video_url));
                    }
                }

            }
        }
        else
        {
            Log.d("TAG", "initPlayer:drm_video_url ismovie" + video_url);
            // Without access the new player gets no media source and stays idle.
            if (isSubscribed || movie_access.equals("free")) {
                isTrailerPlaying = false;
                tvTrailerPlaying.setVisibility(View.GONE);
                tvSkip.setVisibility(View.GONE);
                if (drm_video_url.length() > 0){
                    Log.d("TAG", "getWelmelixMediaSource before" + drm_video_url);
                    setPlayerToPlay(buildMediaSource(video_url));
                }
                else
                {
                    Log.d("TAG", "initPlayer:movie drm " + video_url);
                    setPlayerToPlay(buildMediaSource(video_url));
                }
            }
        }
    }

    /**
     * Back leaves fullscreen first, so a second press is needed to close the screen.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            imgFull.performClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Releases the player and detaches it from the view, then clears the keep-screen-on flag set
     * in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            player = null;
            playerView.setPlayer(null);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Stops playback and saves the item index and position. onStop releases the player right
     * after, so this is the only point where the position can be read.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        if (player != null && isPlaying) {
            player.pause();
            currentWindow = player.getCurrentMediaItemIndex();
            playbackPosition = player.getCurrentPosition();
        }
    }

    /**
     * The first resume is skipped because onCreate already made the playback choice. Later resumes
     * rebuild the player that onStop released. setPlayerToPlay then seeks to the position saved in
     * onPause, and isTrailerPlaying decides whether the trailer or the movie is rebuilt.
     */
    @Override
    protected void onResume() {
        if (!isFirstOpened && isPlaying) {
            initPlayer(video_url);
        }
        isFirstOpened = false;
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Releasing here frees the decoders while the screen is hidden; the position was already saved
     * in onPause.
     */
    @Override
    public void onStop() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Loads and prepares the source, seeks to the saved position, and starts as soon as it is
     * ready. A null source only shows a toast. The listener is added to the player just created,
     * so each rebuilt player gets its own listener.
     */
    void setPlayerToPlay(MediaSource mediaSource) {
        if (mediaSource != null) {
            player.setMediaSource(mediaSource);
            player.prepare();
            playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);
            playerView.setShutterBackgroundColor(Color.BLACK);
            playerView.setKeepContentOnPlayerReset(true);

            // Callers starting new content set both values to 0 first. After a resume they hold
            // the values saved in onPause.
            player.seekTo(currentWindow, playbackPosition);
            player.setPlayWhenReady(true);
            player.addListener(new Player.Listener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Playing and ready shows the pause icon, paused and ready shows the play
                    // icon, and buffering shows the spinner.
                    if (playbackState == Player.STATE_READY && playWhenReady) {
                        progressBar.setVisibility(View.GONE);
                        exo_play.setVisibility(View.GONE);
                        exo_pause.setVisibility(View.VISIBLE);
                    } else if (playbackState == Player.STATE_READY) {
                        progressBar.setVisibility(View.GONE);
                        exo_play.setVisibility(View.VISIBLE);
                        exo_pause.setVisibility(View.GONE);
                    } else if (playbackState == Player.STATE_BUFFERING) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else if (playbackState == Player.STATE_ENDED) {
                        Log.d("TAG", "onPlayerStateChanged: "+isSubscribed);
                        progressBar.setVisibility(View.GONE);
                        exo_play.setVisibility(View.VISIBLE);
                        exo_pause.setVisibility(View.GONE);
                        if(!isSubscribed)
                        {
                            cdImage.setVisibility(View.VISIBLE);
                            llPlay.setVisibility(View.GONE);
                            rvBanner.setVisibility(View.VISIBLE);
                            rvPremium.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });
        } else {
            ToastUtils.showLongToast(this, "Unable to play the video", Toast.LENGTH_SHORT);

        }

    }
}
