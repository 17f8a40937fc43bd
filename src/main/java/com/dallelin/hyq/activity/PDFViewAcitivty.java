/*
 * Shows a local PDF file and lets the user share it to WeChat through ShareUtil. startActivity
 * refuses an empty path, then passes "filePath" and, when given, "fileName" as extras.
 * getDataFormBundler sets a white status bar with dark icons and reads both extras back.
 * setTitleLayout builds the title bar from fileName, and init looks up the views before calling
 * initView. initView derives a name from the path when none was passed, wires the share button,
 * and renders the file in the PDFView.
 */
package com.dallelin.hyq.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.dallelin.base.MyAbsBaseActivity;
import com.dallelin.component.titlebar.TitleBarForNew;
import com.dallelin.iot.R;
import com.dallelin.share.ShareUtil;
import com.dallelin.trade.utils.StatusBarUtils;

import java.io.File;

public class PDFViewAcitivty extends MyAbsBaseActivity {
    private TitleBarForNew titleBarView;
    private String fileName;
    private String filePath;

    private PDFView pdfView;
    private LinearLayout wexinShare;

    public static void startActivity(
            Context context,
            String pdfPath,
            String pdfName
    ) {
        // A null or empty path shows a toast and starts no screen.
        if (TextUtils.isEmpty(pdfPath)) {
            Toast.makeText(context, "文件地址为空", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("filePath", pdfPath);
        // A null name leaves the key out, so getString later returns null and initView derives the
        // name from the path.
        if (pdfName != null) {
            bundle.putString("fileName", pdfName);
        }
        intent.setClass(context, PDFViewAcitivty.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void getDataFormBundler() {
        StatusBarUtils.setStatusBarDarkFont(this, true);
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        // Without extras both fields stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            filePath = extras.getString("filePath");
            fileName = extras.getString("fileName");
        }
    }

    @Override
    public void init() {
        pdfView = findViewById(R.id.pdfView);
        wexinShare = findViewById(R.id.wexin_share);
        initView();

    }

    @Override
    public View setTitleLayout() {
        TitleBarForNew tbfn = new TitleBarForNew(this);
        // The title is whatever fileName holds when this runs, which is null unless the extras
        // have already been read.
        tbfn.setTitle(fileName);
        tbfn.setBgColor(getResources().getColor(R.color.white));
        tbfn.setTitleColor(Color.parseColor("#1C1C1E"));
        tbfn.getTitleTxt().setTypeface(Typeface.DEFAULT_BOLD);
        tbfn.getBtnLeft().setImageResource(R.drawable.left_arrow_black);
        return tbfn;
    }

    private void initView() {
        // The name is the text after the last slash. For example, "/sdcard/Download/bill.pdf" has
        // its last slash at index 16, which gives "bill.pdf". A path with no slash (index -1), or
        // with the slash only at index 0, leaves the name empty.
        if (TextUtils.isEmpty(fileName)) {
            int i = filePath.lastIndexOf("/");
            if (i > 0) {
                fileName = filePath.substring(i + 1);
            }
        }
        wexinShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the fileName and filePath values held at click time.
                ShareUtil.shareFileToWeiXin(PDFViewAcitivty.this, fileName, filePath);
            }
        });
        loadFile();
    }


    private void loadFile() {
        // Opens at page 0 with vertical scrolling, double-tap zoom and annotation rendering; the
        // page-change and load-complete listeners do nothing.
        pdfView.fromFile(new File(filePath))
                .defaultPage(0)
                .enableDoubletap(true)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {

                    }
                })
                .enableAnnotationRendering(true)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                    }
                })
                .enableDoubletap(true)
                .swipeHorizontal(false)
                .load();
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_pdf_view;
    }

    /**
     * These base class hooks do nothing on this screen.
     */
    @Override
    public void torefush() {

    }

    @Override
    public void toBegin() {

    }

    @Override
    public void toDone(String msg) {

    }

    @Override
    public void toDoFail(String msg) {

    }
}
