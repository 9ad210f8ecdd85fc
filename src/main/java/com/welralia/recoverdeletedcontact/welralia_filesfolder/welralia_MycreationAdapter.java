/*
 * Lists files by path in a RecyclerView, showing each file's name and passing taps on a row's
 * image area, share icon or delete icon to a callback with that row's position. The adapter keeps
 * the caller's path list by reference and reads it on each bind and count, so later edits to that
 * list show only after a notify call. A helper also formats a file's length as bytes, KiB or MiB.
 */
package com.welralia.recoverdeletedcontact.welralia_filesfolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welralia.recoverdeletedcontact.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class welralia_MycreationAdapter extends RecyclerView.Adapter<welralia_MycreationAdapter.ViewHolder> {
    Context context;
    ArrayList<String> items = new ArrayList<>();
    /**
     * Binary units: KiB is 1024 bytes and MiB is 1048576 bytes.
     */
    private static long KiB = 1024;
    private static long MiB = 1024 * KiB;
    OnrvgalleyItemClick itemClickListener;
    /**
     * Keeps at most two decimals and drops trailing zeros, so 1.50 prints as 1.5.
     */
    private static DecimalFormat format = new DecimalFormat("#.##");
    ArrayList<String> filePaths;

    SparseBooleanArray selectedItems;

    public interface OnrvgalleyItemClick {
        void OnGalleyDeleteItemClick(int i);

        void OnGalleyImageItemClick(int i);

        void OnGalleyShareItemClick(int i);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout creationImage;
        ImageView deleteImage;

        ImageView shareImage;
        TextView titleText;

        public ViewHolder(View view) {
            super(view);
            this.creationImage = view.findViewById(R.id.iv_creationimage);
            this.shareImage = view.findViewById(R.id.imgShare);
            this.deleteImage = view.findViewById(R.id.imgDelete);
            this.titleText = view.findViewById(R.id.txtTitle);
        }
    }

    public welralia_MycreationAdapter(Context context, OnrvgalleyItemClick onrvgalleyItemClick, ArrayList<String> arrayList) {
        this.context = context;
        this.itemClickListener = onrvgalleyItemClick;
        this.filePaths = arrayList;
        this.selectedItems = new SparseBooleanArray(this.items.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.welralia_list_item_gallary, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Each listener captures i from this bind, so the callback gets the position the row held
        // when it was last bound.
        viewHolder.creationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.OnGalleyImageItemClick(i);
            }
        });
        viewHolder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.OnGalleyShareItemClick(i);
            }
        });
        viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.OnGalleyDeleteItemClick(i);
            }
        });
        // Only the last path segment is shown, and File.getName works on the path string alone, so
        // the file need not exist.
        viewHolder.titleText.setText(new File(this.filePaths.get(i)).getName());
    }

    /**
     * Comparisons are strict: 1536 bytes is over KiB but not MiB, giving 1536/1024 = "1.5 KiB",
     * while exactly 1024 bytes stays "1024 B". A directory or missing path fails isFile and
     * throws.
     */
    public String getFileSize(File file) {
        if (file.isFile()) {
            double length = file.length();
            if (length > MiB) {
                return format.format(length / MiB) + " MiB";
            } else if (length > KiB) {
                return format.format(length / KiB) + " KiB";
            } else {
                return format.format(length) + " B";
            }
        } else {
            throw new IllegalArgumentException("Expected a file");
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows filePaths, not items.
        return this.filePaths.size();
    }
}
