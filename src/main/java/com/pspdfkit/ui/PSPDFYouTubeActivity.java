/*
 * Plays a YouTube video in this activity's player view. onCreate reads the URL extra, takes the
 * API key from the application's manifest meta-data and starts player initialization with this
 * activity as the listener. When initialization succeeds, the progress bar is hidden. Unless the
 * player was restored, the URL is split into options and path, the options become video settings,
 * and the video named by the path's v parameter is loaded or cued at the configured offset. A
 * missing meta-data bundle or a failed package lookup finishes the activity, while a failed
 * initialization only shows a toast.
 */
package com.pspdfkit.ui;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.pspdfkit.R;
import com.pspdfkit.framework.utilities.d;
import com.pspdfkit.media.MediaLinkUtils;

public class PSPDFYouTubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Intent extra key for the URL. The URL is stored in onCreate but parsed only once the player
     * reports success, and the video id comes from the v query parameter of its path part.
     */
    public static final String ARG_YOUTUBE_URL = "youtube_url";
    public static final String LOG_TAG = "PSPDFKit";

    YouTubePlayerView playerView;
    ProgressBar progressBar;

    /**
     * Built from the URL's options on a fresh initialization only; a restored player leaves it
     * unset.
     */
    MediaLinkUtils.VideoSettings videoSettings;

    private String youtubeUrl;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pspdf__you_tube_activity);
        youtubeUrl = getIntent().getStringExtra(ARG_YOUTUBE_URL);

        progressBar = (ProgressBar) findViewById(R.id.pspdf__youtube_progressbar);
        playerView = (YouTubePlayerView) findViewById(R.id.pspdf__youtube_player);

        try {
            // Meta-data is null when the manifest declares none for the application, and that case
            // is handled like a failed package lookup.
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (metaData == null) {
                d.b(Log.ERROR, LOG_TAG, "YouTube API key not found in AndroidManifest.", new Object[0]);
                finish();
                return;
            }
            String ak = metaData.getString("youtube_api_key");
            playerView.initialize(ak, this);
        } catch (PackageManager.NameNotFoundException ex) {
            d.b(Log.ERROR, LOG_TAG, "YouTube API key not found in AndroidManifest.", new Object[0]);
            finish();
        }
    }

    @Override public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // A restored player already holds its video, so parsing and loading are skipped when
        // wasRestored is true.
        if (!wasRestored) {
            String[] pathAndOptions = MediaLinkUtils.extractOptionsAndPath(youtubeUrl);
            String options = pathAndOptions[0];
            String path = pathAndOptions[1];

            videoSettings = MediaLinkUtils.getVideoSettingsFromOptions(options);
            Uri videoUrl = Uri.parse(path);
            String videoId = videoUrl.getQueryParameter("v");
            // The offset is multiplied by 1000 because the player takes milliseconds, so an offset
            // of 5 starts playback at 5000. Autoplay uses loadVideo; otherwise cueVideo is used.
            if (videoSettings.autoplay) {
                player.loadVideo(videoId, videoSettings.offset * 1000);
            } else {
                player.cueVideo(videoId, videoSettings.offset * 1000);
            }
        }
    }

    @Override public void onInitializationFailure(YouTubePlayer.Provider provider,
            YouTubeInitializationResult error) {
        // Unlike a missing key in onCreate, this failure does not finish the activity.
        Toast.makeText(getApplicationContext(), "YouTubeAPI Initialization Failed.",
                Toast.LENGTH_SHORT).show();
    }
}
