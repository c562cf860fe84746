/*
 * Shows one wallpaper full screen and lets the user toggle a bottom bar, go back, like or unlike
 * it, or download it. The wallpaper arrives as a Serializable extra under "key_obj", put there by
 * lanuch. initView reads that extra and starts the image load, then initData fetches the LiteOrm
 * instance that isLiked, unLike and addToFav query. The liked state lives only in that database,
 * keyed by the wallpaper id. A download runs on an io thread and reports back on the main thread
 * through the shared progressDialog, and its subscription is kept so onDestroy can cancel it.
 */
package com.ixladex.app.wallpaper.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.log.OrmLog;
import com.ixladex.app.wallpaper.JApplication;
import com.ixladex.app.wallpaper.R;
import com.ixladex.app.wallpaper.entity.Wallpaper;
import com.ixladex.app.wallpaper.utils.AsyncImage;
import com.ixladex.app.wallpaper.utils.FileUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoActivity extends BaseActivity implements View.OnClickListener{
    private ProgressBar progressBar;
    private ImageView ivPhoto,btnLike;
    private String mImgUrl;
    private Wallpaper mWallpaper;
    private View layoutBottomBar;
    private LiteOrm liteOrm;
    /**
     * Database key of the shown wallpaper; it stays 0 when the intent carries no wallpaper.
     */
    private int id;
    /**
     * Created on the first download and reused for every later one.
     */
    ProgressDialog progressDialog;
    private AdView mAdView;
    /**
     * Only the most recent download is held here, since each new download overwrites the
     * reference.
     */
    private Subscription downloadSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag needs API 19, so older devices keep the default status bar;
        // it is set before the content view is inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_photo);
        // initView must run first: it finds btnLike and sets id, and initData needs both to pick
        // the like icon.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A download still running is dropped with the screen, and so is its dialog.
        if (downloadSubscription != null) {
            downloadSubscription.unsubscribe();
        }
        hideProgressDialog();
    }

    private void initView(){
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_download).setOnClickListener(this);
        btnLike = (ImageView)findViewById(R.id.btn_like);
        btnLike.setOnClickListener(this);

        layoutBottomBar = findViewById(R.id.layout_bottom_bar);
        ivPhoto = (ImageView)findViewById(R.id.iv_photo);
        ivPhoto.setOnClickListener(this);
        // The key must match the one lanuch writes.
        mWallpaper = (Wallpaper)getIntent().getSerializableExtra("key_obj");
        if (mWallpaper != null){
            mImgUrl = mWallpaper.getImg_url();
            id = mWallpaper.getId();
        }
        // With no wallpaper or an empty URL, no image request is made and the view stays blank.
        if (!TextUtils.isEmpty(mImgUrl)){
            AsyncImage.displayImage(mImgUrl,ivPhoto);
        }
        initAd();
    }

    private void initData(){
        // liteOrm is only assigned here, so the like handlers depend on onCreate having finished.
        liteOrm = JApplication.getInstance().getLiteOrm();
        // A stored row with the same id shows the filled icon, for example id 42 already saved.
        if (isLiked(id)){
            btnLike.setImageResource(R.mipmap.ic_like_on);
        }else{
            btnLike.setImageResource(R.mipmap.ic_like_normal);
        }
    }

    private void initAd() {
        mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("2BD2CAC72AB552AF4181B6DB29E5418C")
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Packs the wallpaper into a Bundle under "key_obj", which initView reads back.
     */
    public static void lanuch(Activity activity,Wallpaper bean){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_obj",bean);
        intent.putExtras(bundle);
        intent.setClass(activity,PhotoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_photo:
                toogleBottomBar();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_download:
                // With no wallpaper extra, the call on mWallpaper throws, the exception is printed
                // here, and the tap does nothing.
                try{
                if (!TextUtils.isEmpty(mWallpaper.getImg_url())){
                    downloadFileTask(mWallpaper.getImg_url());
                }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.btn_like:
                addToFav();
                break;
        }
    }
    /**
     * Slides the bar in horizontally, linearly over 250 ms; with a width of 300 and a translation
     * of 0 it runs from -300 to 0.
     */
    private void anmationIn(){
        ObjectAnimator inObjectAnimator = ObjectAnimator.ofFloat(layoutBottomBar,"translationX",
                layoutBottomBar.getTranslationX() - layoutBottomBar.getWidth(),0 );
        inObjectAnimator.setDuration(250);
        inObjectAnimator.setInterpolator(new LinearInterpolator());
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(inObjectAnimator);
        animatorSet.start();
    }

    private void toogleBottomBar(){
        // isShown is also false when an ancestor is hidden, and in that case the bar is set to
        // VISIBLE.
        if (layoutBottomBar.isShown()){
            layoutBottomBar.setVisibility(View.GONE);
        }else{
            layoutBottomBar.setVisibility(View.VISIBLE);
        }
    }
    private void addToFav(){
        // Reads every saved wallpaper only to log it; the toggle below does not use the result.
        List<Wallpaper> list = liteOrm.query(Wallpaper.class);
        OrmLog.i("xxx",list);
        // Toggles the like: a liked wallpaper has its row deleted, otherwise the whole object is
        // saved. The icon changes before the database call, so a failed save still shows the
        // filled icon.
        if(isLiked(id)){
            unLike(id);
            btnLike.setImageResource(R.mipmap.ic_like_normal);
        }else{
            btnLike.setImageResource(R.mipmap.ic_like_on);
            liteOrm.save(mWallpaper);
        }
    }
    private boolean isLiked(int id){
        try {
            // The id is compared as a string. Any matching row counts as liked, and a query error
            // counts as not liked.
            List<Wallpaper> beans = liteOrm.query(new QueryBuilder<Wallpaper>(Wallpaper.class)
                    .whereEquals("id",""+id));
            if(beans != null && beans.size()>0){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private void unLike(int id){
        try {
            // Deletes every row with this id and logs how many were removed; errors are printed
            // and swallowed.
            int result = liteOrm.delete(WhereBuilder.create(Wallpaper.class).where("id=?",id));
            Log.i("xxx",""+result);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void downloadFileTask(final String url){
        // fromCallable delays the download until subscribe, and the call then runs on the io
        // scheduler.
        Observable<File> observable = Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return FileUtils.downloadFile(url);
            }
        });
        // observeOn keeps the dialog and Snackbar calls on the UI thread.
        downloadSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<File>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog("loading..");
            }

            @Override
            public void onCompleted() {
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                // Both completion and error close the dialog, so it cannot stay open after the
                // stream ends.
                hideProgressDialog();
                Snackbar.make(layoutBottomBar, "failed", Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(File file) {
                // A null file ends with no message. A non-null file is reported and passed to
                // FileUtils.scanPhoto together with this activity.
                if (file != null){
                    Log.i("xxxx", file.getPath());
                    Snackbar.make(layoutBottomBar, "success", Snackbar.LENGTH_SHORT).show();
                    FileUtils.scanPhoto(PhotoActivity.this,file);
                }
            }
        });
    };
    private void showDialog(String doing) {
        if (progressDialog == null){
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(doing);
        progressDialog.show();
    }
    private void hideProgressDialog() {
        // Does nothing if no download ever created the dialog, so onDestroy can always call it.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }
}
