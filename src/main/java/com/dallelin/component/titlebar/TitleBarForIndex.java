/*
 * Provides a search-style title bar. It inflates its layout into itself and exposes the inner
 * views through getters so callers can set text, icons and handlers. The back button is the only
 * built-in action: it walks the context chain to the hosting Activity and finishes it. The left
 * button is also registered with the same handler, but onClick acts only on the back button's id.
 */
package com.dallelin.component.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallelin.iot.R;

public class TitleBarForIndex extends RelativeLayout implements View.OnClickListener {
    private EditText et_search;
    private ImageButton ibt_back;
    private TextView ibt_left;
    private ImageButton ibt_right;
    private TextView txt_sousuo;
    private RelativeLayout relativeLayout;

    private ImageView righticon;

    public TitleBarForIndex(Context context) {
        this(context, null);
    }

    public TitleBarForIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's views to this bar, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_new_titlebar, this);
        et_search = (EditText) findViewById(R.id.et_search);
        ibt_left = findViewById(R.id.titlebar_btn_left);
        ibt_right = findViewById(R.id.titlebar_btn_right);
        ibt_back = findViewById(R.id.titlebar_btn_back);
        relativeLayout = (RelativeLayout) findViewById(R.id.titlebar_rel);
        txt_sousuo = (TextView) findViewById(R.id.titlebar_txt_sousuo);
        // This id is taken from a different R class than the others.
        righticon =  (ImageView) findViewById(com.lihang.R.id.right_icon);
        // Both views use this bar as their listener, but onClick below reacts only to the back
        // button.
        ibt_left.setOnClickListener(this);
        ibt_back.setOnClickListener(this);
    }

    /**
     * The title is shown in the search EditText, so the user can edit it after it is set.
     */
    public void setTitle(String str) {
        et_search.setText(str);
    }

    public void setTitle(int strid) {
        et_search.setText(strid);
    }

    public ImageButton getBtnRight() {
        return ibt_right;
    }

    public ImageButton getBtnBack() {
        return ibt_back;
    }

    public EditText getTitleTxt() {
        return et_search;
    }

    public TextView getTxtRight() {
        return txt_sousuo;
    }

    public void setBackColor(int color) {
        relativeLayout.setBackgroundColor(color);
    }

    @Override
    public void onClick(View v) {
        // Any other view routed here is ignored.
        if (v.getId() == R.id.titlebar_btn_back) {
            Activity activity = scanForActivity(getContext());
            activity.finish();
        }


    }

    public ImageView getRightIcon(){
        return righticon;
    }

    public TextView getBtnLeft() {
        return ibt_left;
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found, returning null when
     * the chain ends without one.
     */
    private android.app.Activity scanForActivity(Context context) {
        if (context == null) return null;
        else if (context instanceof android.app.Activity) return (Activity) context;
        else if (context instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) context).getBaseContext());

        return null;
    }
}
