/*
 * Holds the signing canvas, a SignContainerView drawn over a background image whose path arrives
 * in the fragment arguments. If the host implements Listener, it is told when the drawn state
 * changes and when a saved image path is ready. The host drives the canvas through setColor,
 * through onSignSaved, which places a signature image, and through saveImage, which renders the
 * container view to a file. The background is loaded and the sign listener attached shortly after
 * the view is created.
 */
package com.quaritor.scan.sign.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ImageUtils;
import com.quaritor.scan.R;
import com.quaritor.scan.sign.ui.view.operate.SignContainerView;
import com.quaritor.scan.common.ImagePaths;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SignFragment extends Fragment {

    private static final String ARG_BG_PATH = "ARG_BG_PATH";

    /**
     * Restored from the arguments in onCreate, so it survives when the framework re-creates the
     * fragment.
     */
    private String bgPath;

    private SignContainerView container;

    /**
     * Set only when the attached context implements Listener and cleared in onDetach, so every use
     * checks it for null.
     */
    private Listener listener;

    public static SignFragment newInstance(String bgPath) {
        SignFragment fragment = new SignFragment();
        Bundle args = new Bundle();
        // Passing the path through arguments lets the framework rebuild the fragment with the same
        // background.
        args.putString(ARG_BG_PATH, bgPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            bgPath = args.getString(ARG_BG_PATH);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign, container, false);
        // The field shares its name with the inflate parameter, hence the this and
        // SignFragment.this qualifiers.
        this.container = view.findViewById(R.id.sign_container_view);
        // Load the background and attach the sign listener after a 100 ms delay
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Runs on the main thread because of observeOn, so the view can be touched
                        // here.
                        SignFragment.this.container.loadImage(bgPath);
                        SignFragment.this.container.setOnSignListener(new SignContainerView.SignResultListener() {
                            @Override
                            public void onResult(boolean signed) {
                                // The host may already be detached when the canvas reports, hence
                                // the null check.
                                if (listener != null) {
                                    listener.onSignStateChanged(signed);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the container's resources when the view is destroyed; container keeps the old view
        // until the next onCreateView.
        container.recycle();
    }

    /**
     * setColor and onSignSaved use container, which exists only after onCreateView has run.
     */
    public void setColor(int color) {
        container.setColor(color);
    }

    public void onSignSaved(String path) {
        container.addSign(path);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Listener gets no callbacks.
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public void saveImage(String dir) {
        // observeOn comes before flatMap, so rendering the view and writing the file both run on
        // the main thread.
        Observable.just(dir).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String dir) throws Exception {
                // dir is joined directly to the name, so it needs a trailing separator for the
                // file to land inside it; for example "/x/sign/" and "abc" give "/x/sign/abc.png".
                String path = dir + ImagePaths.uniqueFileName() + ".png";
                Bitmap bitmap = ImageUtils.view2Bitmap(container);
                // JPEG keeps no transparency, and a failed save emits an empty path.
                boolean result = ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
                return Observable.just(result ? path : "");
            }
        }).subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String path) {
                if (listener != null) {
                    listener.onSignSaved(path);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    // Errors reach the host as an empty path, which AddSignActivity treats as no
                    // save and keeps the screen open.
                    listener.onSignSaved("");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public interface Listener {
        void onSignStateChanged(boolean changed);

        void onSignSaved(String path);
    }
}
