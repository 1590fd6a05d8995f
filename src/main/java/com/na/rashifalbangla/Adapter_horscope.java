/*
 * Fills a RecyclerView from three parallel lists. onCreateViewHolder inflates the configured row
 * layout, and Holder looks up its image, n and u views once per row. onBindViewHolder then sets
 * row i from entry i of image_id, title and id. The constructor keeps the caller's lists by
 * reference, so later changes show once the adapter is notified. The public constructor uses
 * item_horoscope, and subclasses pass another layout through the package-private one.
 */
package com.na.rashifalbangla;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Binds the parallel title, id and image_id lists to rows: entry i of each fills row i, with the id
 * kept in the hidden u TextView.
 */
public class Adapter_horscope extends RecyclerView.Adapter<Adapter_horscope.Holder> {

    private final Context context;
    private final ArrayList<String> title;
    private final ArrayList<String> id;
    private final ArrayList<Integer> image_id;
    /**
     * Inflated for every row, so any layout used here needs views with ids image, n and u; a
     * missing one leaves a null in Holder and binding throws NullPointerException.
     */
    private final int layout;

    public Adapter_horscope(Context context, ArrayList<String> title, ArrayList<String> id, ArrayList<Integer> image_id) {
        this(context, title, id, image_id, R.layout.item_horoscope);
    }

    Adapter_horscope(Context context, ArrayList<String> title, ArrayList<String> id, ArrayList<Integer> image_id, int layout) {
        this.context = context;
        this.title = title;
        this.id = id;
        this.image_id = image_id;
        this.layout = layout;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.image.setImageResource(image_id.get(position));
        holder.title.setText(title.get(position));
        holder.id.setText(id.get(position));
    }

    @Override
    public int getItemCount() {
        // The count comes from title alone, so id and image_id must be at least as long or
        // get(position) throws IndexOutOfBoundsException.
        return title.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView id;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.n);
            id = view.findViewById(R.id.u);
        }
    }
}
