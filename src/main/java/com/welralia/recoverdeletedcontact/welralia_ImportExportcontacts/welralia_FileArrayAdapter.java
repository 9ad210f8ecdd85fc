/*
 * Binds welralia_Option items to rows inflated from the layout id given to the constructor,
 * reusing a recycled row when one is passed in. The icon follows the option's data value first and
 * falls back to its name; the two text views show the name and the data.
 */
package com.welralia.recoverdeletedcontact.welralia_ImportExportcontacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welralia.recoverdeletedcontact.R;

import java.util.List;

/**
 * Shows welralia_Option rows, picking an icon from each row's data and name.
 */
public class welralia_FileArrayAdapter extends ArrayAdapter<welralia_Option> {

    private Context c;
    private int id;
    private List<welralia_Option> items;

    public welralia_FileArrayAdapter(Context context, int textViewResourceId,
                                         List<welralia_Option> objects) {
        super(context, textViewResourceId, objects);
        c = context;
        id = textViewResourceId;
        items = objects;
    }
    /**
     * Reads from the list handed to the constructor, the same one passed to the superclass.
     */
    public welralia_Option getItem(int i)
    {
        return items.get(i);
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates only when no recycled row is given, with no parent view.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(id, null);
        }

        final welralia_Option o = items.get(position);
        if (o != null) {
            ImageView img1=v.findViewById(R.id.img1);
            TextView t1=v.findViewById(R.id.TextView01);
            TextView t2=v.findViewById(R.id.TextView02);

            // Matching ignores case, and getData must not be null since equalsIgnoreCase is called
            // on it.
            if(o.getData().equalsIgnoreCase("folder"))
            {
                img1.setImageResource(R.drawable.folder);
            }
           else if (o.getData().equalsIgnoreCase("Go Back"))
            {
                img1.setImageResource(R.drawable.back32);
            }
            else
            {
                String imageType=o.getName().toLowerCase();
                // Any other row gets the xls icon only for names ending in .xls or .xlsx, and no icon
                // otherwise, so a recycled row keeps none from before.
                if(imageType.endsWith(".xls")||imageType.endsWith(".xlsx"))
                    img1.setImageResource(R.drawable.xls);
                else
                    img1.setImageDrawable(null);


            }

            // Each text view is null-checked, so a layout lacking either id still binds the other.
            if(t1!=null)
                t1.setText(o.getName());
            if(t2!=null)
                t2.setText(o.getData());

        }
        return v;
    }

}
