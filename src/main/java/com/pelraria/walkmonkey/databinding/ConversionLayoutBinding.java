/*
 * Stores nineteen views of the share sheet in its own public fields and also passes eleven of
 * them, plus the root, up to IdentifyShareSheetBottomDialogBinding's constructor, so both classes'
 * fields refer to the same view objects. The four option images and four option texts live only
 * here. No binding logic or variable setter is declared, so a subclass supplies the views and
 * implements the binding.
 */
package com.pelraria.walkmonkey.databinding;

/**
 * Views of the share sheet layout. It also fills the names IdentifyShareSheetBottomDialogBinding gives
 * them: the sheet itself, the option rows, the file row and the generating row.
 */
public abstract class ConversionLayoutBinding extends IdentifyShareSheetBottomDialogBinding {

    public final android.widget.TextView cancel;
    public final android.widget.LinearLayout changeLayout;
    public final android.widget.LinearLayout conversionFileLl;
    public final android.widget.ImageView imageChrysanthemum;
    public final android.widget.ImageView imgBack;
    public final android.widget.ImageView imgOptionFour;
    public final android.widget.ImageView imgOptionOne;
    public final android.widget.ImageView imgOptionThree;
    public final android.widget.ImageView imgOptionTwo;
    public final android.widget.LinearLayout shareLayout;
    public final android.widget.LinearLayout showFileContainer;
    public final android.widget.TextView toTxtTv;
    public final android.widget.TextView toWorldTv;
    public final android.widget.TextView tvFileName;
    public final android.widget.TextView tvOptionFour;
    public final android.widget.TextView tvOptionOne;
    public final android.widget.TextView tvOptionThree;
    public final android.widget.TextView tvOptionTwo;
    public final android.widget.TextView tvTextTip;
    /**
     * Not assigned in this class, so it is null until a subclass stores a listener.
     */
    protected android.view.View.OnClickListener mClickListener;

    protected ConversionLayoutBinding(Object bindingComponent, android.view.View root_, int localFieldCount
            , android.widget.TextView cancel
            , android.widget.LinearLayout changeLayout
            , android.widget.LinearLayout conversionFileLl
            , android.widget.ImageView imageChrysanthemum
            , android.widget.ImageView imgBack
            , android.widget.ImageView imgOptionFour
            , android.widget.ImageView imgOptionOne
            , android.widget.ImageView imgOptionThree
            , android.widget.ImageView imgOptionTwo
            , android.widget.LinearLayout shareLayout
            , android.widget.LinearLayout showFileContainer
            , android.widget.TextView toTxtTv
            , android.widget.TextView toWorldTv
            , android.widget.TextView tvFileName
            , android.widget.TextView tvOptionFour
            , android.widget.TextView tvOptionOne
            , android.widget.TextView tvOptionThree
            , android.widget.TextView tvOptionTwo
            , android.widget.TextView tvTextTip) {
        // root_ is passed twice, once as the root and once as a view argument, so the parent's
        // sheet view is the root itself. The order must follow the parent's parameters: swapping
        // same-typed arguments such as toTxtTv and toWorldTv compiles but mixes up the views.
        super(bindingComponent, root_, localFieldCount, cancel, root_, imgBack, changeLayout, toTxtTv, toWorldTv, tvFileName,
                showFileContainer, conversionFileLl, tvTextTip, imageChrysanthemum, shareLayout);
        // These fields hold the same objects handed to the parent, so a change made through either
        // field reaches the same view.
        this.cancel = cancel;
        this.changeLayout = changeLayout;
        this.conversionFileLl = conversionFileLl;
        this.imageChrysanthemum = imageChrysanthemum;
        this.imgBack = imgBack;
        this.imgOptionFour = imgOptionFour;
        this.imgOptionOne = imgOptionOne;
        this.imgOptionThree = imgOptionThree;
        this.imgOptionTwo = imgOptionTwo;
        this.shareLayout = shareLayout;
        this.showFileContainer = showFileContainer;
        this.toTxtTv = toTxtTv;
        this.toWorldTv = toWorldTv;
        this.tvFileName = tvFileName;
        this.tvOptionFour = tvOptionFour;
        this.tvOptionOne = tvOptionOne;
        this.tvOptionThree = tvOptionThree;
        this.tvOptionTwo = tvOptionTwo;
        this.tvTextTip = tvTextTip;
    }
}
