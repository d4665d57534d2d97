// Stands in for PhotoView of the chrisbanes PhotoView library (not served by any registry here):
// a plain ImageView; zooming is left out.
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
