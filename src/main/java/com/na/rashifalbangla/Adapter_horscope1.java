/*
 * Keeps Adapter_horscope's binding and counting unchanged and only passes item_horoscope1 as the
 * row layout.
 */
package com.na.rashifalbangla;

import android.content.Context;

import java.util.ArrayList;

/**
 * The same binding as Adapter_horscope, into grid cells that stack the picture above the name.
 */
public class Adapter_horscope1 extends Adapter_horscope {

    public Adapter_horscope1(Context context, ArrayList<String> title, ArrayList<String> id, ArrayList<Integer> image_id) {
        super(context, title, id, image_id, R.layout.item_horoscope1);
    }
}
