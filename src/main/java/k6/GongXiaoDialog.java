/*
 * A dialog built from one layout whose four text views get a lamp's profile, effect, description
 * and target, taken from either a LampDetailData or a LampModel.
 */
package k6;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.model.LampDetailData;
import com.talvavan.mingdeng.model.LampModel;

/** What a lamp does: its profile, effect, description and for whom it is. */
public class GongXiaoDialog extends Dialog {

    public GongXiaoDialog(Context context) {
        super(context);
        setContentView(R.layout.qfmd_gongxiao_dialog);
    }

    public GongXiaoDialog(Context context, LampDetailData lamp) {
        // The base constructor sets the layout first, so the views setTexts looks up already
        // exist.
        this(context);
        setTexts(lamp.getProfile(), lamp.getEffect(), lamp.getDesc(), lamp.getTarget());
    }

    /**
     * Can be called on a dialog that is already built, to swap in another lamp's texts.
     */
    public void setModel(LampModel lamp) {
        setTexts(lamp.getProfile(), lamp.getEffect(), lamp.getDesc(), lamp.getTarget());
    }

    private void setTexts(String profile, String effect, String desc, String target) {
        ((TextView) findViewById(R.id.MdDetail_tvGxTitle)).setText(profile);
        ((TextView) findViewById(R.id.MdDetail_tvGxFunctionValue)).setText(effect);
        ((TextView) findViewById(R.id.MdDetail_tvGxDescriptionValue)).setText(desc);
        ((TextView) findViewById(R.id.MdDetail_tvGxAdaptValue)).setText(target);
    }
}
