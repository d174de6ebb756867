/*
 * Holds at most one MediaPlayer for the whole list, with playing naming its row. play always
 * releases the old player first, and stop resets both the player and playing. The row click, the
 * end of a file and a row leaving the window each call stop. Row icons are drawn from playing, so
 * each change to playing is followed by a notify or a direct icon change.
 */
package in.ixdatix.adapter;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;

import java.io.IOException;
import java.util.List;

/**
 * A post card's audio files, one a row with the file's name. The row's button streams the file
 * from the server and stops it again; starting one file stops the one playing.
 */
public class DisplayAudioNewAdapter extends RecyclerView.Adapter<DisplayAudioNewAdapter.ViewHolder> {
    private Context context;
    private List<String> fileList;
    private MediaPlayer player;
    /** The row whose file is playing, or -1. */
    private int playing = -1;

    /**
     * type and title are the post's; every file here is audio, and the row shows its own name.
     */
    public DisplayAudioNewAdapter(Context context, List<String> fileList, String type, String title) {
        this.context = context;
        this.fileList = fileList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_display_audio, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Shows the URL's last path segment: ".../audio/lesson1.mp3" shows lesson1.mp3.
        holder.tvFileName.setText(Uri.parse(fileList.get(position)).getLastPathSegment());
        // The icon is decided from playing at bind time, so notifyDataSetChanged is what moves the
        // pause icon from row to row.
        holder.ivPlay.setImageResource(position == playing ? R.drawable.pauselines : R.drawable.icon_playaudio);
    }

    @Override
    public int getItemCount() {
        return fileList == null ? 0 : fileList.size();
    }

    private void stop() {
        if (player != null) {
            // release frees the player's resources, and clearing the reference lets stop run again
            // harmlessly.
            player.release();
            player = null;
        }
        playing = -1;
    }

    private void play(int position) {
        // Releases any file already playing, so only one plays at a time.
        stop();
        playing = position;
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Playback starts only once the stream is prepared; until then the row already
                // shows the pause icon.
                mediaPlayer.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // At the end of a file, the row goes back to the play icon.
                stop();
                notifyDataSetChanged();
            }
        });
        try {
            player.setDataSource(fileList.get(position));
            // prepareAsync fetches in the background, so a slow server does not block the main
            // thread.
            player.prepareAsync();
        } catch (IOException e) {
            // A source that cannot be set leaves no player and clears playing; the click handler's
            // notify then restores the play icon.
            stop();
            Toast.makeText(context, "Can not play this file", Toast.LENGTH_SHORT).show();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPlay;
        private TextView tvFileName;

        public ViewHolder(View view) {
            super(view);
            ivPlay = view.findViewById(R.id.ivPlay);
            tvFileName = view.findViewById(R.id.tvFileName);
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the playing row stops it; tapping any other row switches playback to
                    // that row.
                    if (playing == getAdapterPosition()) {
                        stop();
                    } else {
                        play(getAdapterPosition());
                    }
                    notifyDataSetChanged();
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // The -1 test matters because getAdapterPosition gives -1 for a row being
                    // removed, which would otherwise match an idle adapter. A row that leaves the
                    // window stops its own file, and its icon is reset directly because no rebind
                    // follows.
                    if (playing != -1 && playing == getAdapterPosition()) {
                        stop();
                        ivPlay.setImageResource(R.drawable.icon_playaudio);
                    }
                }
            });
        }
    }
}
