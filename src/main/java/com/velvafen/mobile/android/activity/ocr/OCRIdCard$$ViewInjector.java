/*
 * Binds the activity's ocrView field: inject looks up the required ocr_view view in the source and
 * casts it, and reset clears the field so the view can be released.
 */
package com.velvafen.mobile.android.activity.ocr;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.utils.ocr.OCRView;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

public class OCRIdCard$$ViewInjector
{
    public OCRIdCard$$ViewInjector()
    {
        // Boolean.FALSE unboxes to false, so this never prints.
        if (Boolean.FALSE)
        {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static void inject(ButterKnife.Finder finder, OCRIdCard card, Object source)
    {
        card.ocrView = (OCRView)finder.findRequiredView(source, R.id.ocr_view, "field 'ocrView'");
    }

    public static void reset(OCRIdCard card)
    {
        card.ocrView = null;
    }
}
