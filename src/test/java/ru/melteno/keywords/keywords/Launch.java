package ru.melteno.keywords.keywords;

import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.root.keywords.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: Robolectric launches MainActivity as Android would, with the ad
 * stand-ins as they come, and this prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListAdapter crosswords = ((ListView) activity.findViewById(R.id.lvCrosswords)).getAdapter();
        System.out.println(activity.getTitle() + ": " + crosswords.getCount() + " crosswords");
        for (int i = 0; i < crosswords.getCount(); i++)
            System.out.println(crosswords.getItem(i));
        ViewGroup llAd = activity.findViewById(R.id.llAd);
        for (int i = 0; i < llAd.getChildCount(); i++)
            System.out.println("ad container: " + llAd.getChildAt(i).getClass().getName());
    }
}
