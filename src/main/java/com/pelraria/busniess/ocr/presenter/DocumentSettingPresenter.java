/*
 * Holds the option lists for a document's PDF export settings (page size, page-number position and
 * page orientation) and keeps the current choice in a PDFPageSet stored per file path. load reads
 * any saved page set, fills all three lists and flags the saved choice. Each select method moves
 * the selection flag and writes the chosen value into the page set, and save persists it through
 * OcrSettings. release empties and nulls the lists, after which the select methods do nothing. The
 * intended order is load, any select calls, then save.
 */
package com.pelraria.busniess.ocr.presenter;

import android.content.Context;

import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.busniess.ocr.bean.PDFPageSet;
import com.pelraria.busniess.ocr.bean.PageNumberBean;
import com.pelraria.busniess.ocr.bean.PageSizeBean;
import com.pelraria.busniess.ocr.bean.PageTypeBean;
import com.pelraria.busniess.ocr.util.OcrSettings;

import java.util.ArrayList;
import java.util.List;

public class DocumentSettingPresenter {
    /**
     * Filled by the load methods and read through these public fields. Each load call appends
     * without clearing, so calling load twice on one instance lists every option twice.
     */
    public List<PageSizeBean> sizes = new ArrayList();
    public List<PageTypeBean> types = new ArrayList();
    public List<PageNumberBean> numbers = new ArrayList();

    /**
     * The entry currently flagged isSelect in each list, kept so the next selection can clear its
     * flag; it stays null until something matches.
     */
    private PageSizeBean selectedSize;
    private PageTypeBean selectedType;
    private PageNumberBean selectedNumber;

    /**
     * The page set being edited. It is null until load finds a saved one or a select method
     * creates one through getPageSet.
     */
    PDFPageSet pageSet;

    private Context context;

    public DocumentSettingPresenter(Context context) {
        this.context = context;
    }

    /**
     * Builds a fixed list of twelve paper sizes plus an Auto Fit entry, then flags one of them.
     * The match uses pdfW alone, by float equality, so pageWidth and pageHeight play no part in
     * selection.
     */
    public void loadPageSizes(boolean isAuto, float pdfW) {
        PageSizeBean pageSizeBean = new PageSizeBean();
        pageSizeBean.name = "B4";
        pageSizeBean.pageWidth = 250;
        pageSizeBean.pageHeight = 353;
        pageSizeBean.pdfW = 708f;
        pageSizeBean.pdfH = 1000f;
        // B4 is flagged here as well as in the loop below. Since B4 is first in the list, the loop
        // picks it in the same case, so selectedSize still ends up on B4.
        if (!isAuto && pageSizeBean.pdfW == pdfW) {
            pageSizeBean.isSelect = true;
        }
        sizes.add(pageSizeBean);
        pageSizeBean = new PageSizeBean();
        pageSizeBean.name = "US4*8";
        pageSizeBean.pageWidth = 102;
        pageSizeBean.pageHeight = 203;
        pageSizeBean.pdfW = 289;
        pageSizeBean.pdfH = 575;

        sizes.add(pageSizeBean);
        pageSizeBean = new PageSizeBean();
        pageSizeBean.name = "A3";
        pageSizeBean.pageWidth = 297;
        pageSizeBean.pageHeight = 420;
        pageSizeBean.pdfW = 842;
        pageSizeBean.pdfH = 1191;
        sizes.add(pageSizeBean);
        pageSizeBean = new PageSizeBean();
        pageSizeBean.name = "A5";
        pageSizeBean.pageWidth = 148;
        pageSizeBean.pageHeight = 210;
        pageSizeBean.pdfW = 420;
        pageSizeBean.pdfH = 595;

        sizes.add(pageSizeBean);
        pageSizeBean = new PageSizeBean();
        pageSizeBean.name = "COMM10";
        pageSizeBean.pageWidth = 105;
        pageSizeBean.pageHeight = 241;
        pageSizeBean.pdfW = 297;
        pageSizeBean.pdfH = 673;

        sizes.add(pageSizeBean);
        pageSizeBean = new PageSizeBean();
        pageSizeBean.name = "B5";
        pageSizeBean.pageWidth = 176;
        pageSizeBean.pageHeight = 250;
        pageSizeBean.pdfW = 498;
        pageSizeBean.pdfH = 708;

        sizes.add(pageSizeBean);
        pageSizeBean = new PageSizeBean();
        pageSizeBean.name = "Legal";
        pageSizeBean.pageWidth = 216;
        pageSizeBean.pageHeight = 356;
        pageSizeBean.pdfW = 612;
        pageSizeBean.pdfH = 1008;

        sizes.add(pageSizeBean);
        pageSizeBean = new PageSizeBean();
        pageSizeBean.name = "US5*7";
        pageSizeBean.pageWidth = 127;
        pageSizeBean.pageHeight = 178;
        pageSizeBean.pdfW = 360;
        pageSizeBean.pdfH = 504;
        sizes.add(pageSizeBean);
        pageSizeBean = new PageSizeBean();
        pageSizeBean.name = "US4*6";
        pageSizeBean.pageWidth = 102;
        pageSizeBean.pageHeight = 152;
        pageSizeBean.pdfW = 289;
        pageSizeBean.pdfH = 430;

        sizes.add(pageSizeBean);
        pageSizeBean = new PageSizeBean();
        pageSizeBean.name = "A4";
        pageSizeBean.pageWidth = 210;
        pageSizeBean.pageHeight = 297;
        pageSizeBean.pdfW = 595;
        pageSizeBean.pdfH = 840;

        sizes.add(pageSizeBean);
        pageSizeBean = new PageSizeBean();
        pageSizeBean.name = "Letter";
        pageSizeBean.pageWidth = 216;
        pageSizeBean.pageHeight = 279;
        pageSizeBean.pdfW = 612;
        pageSizeBean.pdfH = 792;

        sizes.add(pageSizeBean);
        pageSizeBean = new PageSizeBean();
        pageSizeBean.name = "Excutive";
        pageSizeBean.pageWidth = 184;
        pageSizeBean.pageHeight = 267;
        pageSizeBean.pdfW = 522;
        pageSizeBean.pdfH = 756;

        sizes.add(pageSizeBean);

        pageSizeBean = new PageSizeBean();
        pageSizeBean.name = "Auto Fit";
        pageSizeBean.isAuto = true;
        sizes.add(pageSizeBean);

        // The first match wins. Auto Fit is last, so a fixed size whose pdfW equals the saved
        // width is found before it: with isAuto true and pdfW 595, A4 is chosen. A fresh file,
        // loaded with true and 0, matches no fixed width and lands on Auto Fit. US4*8 and US4*6
        // share 289, so a saved 289 selects US4*8.
        for (PageSizeBean size : sizes) {
            if (size != null) {
                if (size.pdfW == pdfW || (size.isAuto && isAuto)) {
                    size.isSelect = true;
                    selectedSize = size;
                    break;
                }
            }
        }
    }

    /**
     * Adds the four page-number positions, whose numberType equals their index 0 to 3. Only the
     * entry whose index equals p is flagged. A p outside 0 to 3 flags none and leaves
     * selectedNumber as it was.
     */
    public void loadPageNumbers(int p) {
        for (int i = 0; i < 4; i++) {
            PageNumberBean pageNumber = new PageNumberBean();
            if (i == 0) {
                pageNumber.name = AppEnv.getContext().getResources().getString(R.string.s_no_page_num);
            } else if (i == 1) {
                pageNumber.name = AppEnv.getContext().getResources().getString(R.string.s_page_num_left_bottom);
            } else if (i == 2) {
                pageNumber.name = AppEnv.getContext().getResources().getString(R.string.s_page_num_center);
            } else if (i == 3) {
                pageNumber.name = AppEnv.getContext().getResources().getString(R.string.s_page_right_bottom);
            }
            if (i == p) {
                pageNumber.isSelect = true;
                selectedNumber = pageNumber;
            }
            pageNumber.numberType = i;
            numbers.add(pageNumber);
        }
    }

    /**
     * Uses the same scheme for three orientations: 0 is auto adjustment, 1 is transverse and 2 is
     * portrait, with pageType equal to the index.
     */
    public void loadPageTypes(int p) {
        for (int j = 0; j < 3; j++) {
            PageTypeBean pageType = new PageTypeBean();
            if (j == 0) {
                pageType.name = AppEnv.getContext().getString(R.string.s_auto_adjustment);
            } else if (j == 1) {
                pageType.name = AppEnv.getContext().getString(R.string.s_transverse);
            } else if (j == 2) {
                pageType.name = AppEnv.getContext().getString(R.string.s_portrait);
            }
            if (j == p) {
                pageType.isSelect = true;
                selectedType = pageType;
            }
            pageType.pageType = j;
            types.add(pageType);
        }
    }

    /**
     * Nulls the lists as well as clearing them, so the public fields must not be read afterwards.
     * pageSet is kept, so save still works after release.
     */
    public void release() {
        if (types != null) {
            types.clear();
            types = null;
        }

        if (numbers != null) {
            numbers.clear();
            numbers = null;
        }

        if (sizes != null) {
            sizes.clear();
            sizes = null;
        }

        selectedSize = null;
        selectedType = null;
        selectedNumber = null;
    }

    public void selectPageType(int position) {
        if (types != null) {
            // Only the upper bound is checked, so callers must pass a non-negative position. With
            // three types, position 3 gives 2 < 3 and returns without change.
            if (types.size() - 1 < position) {
                return;
            }
            if (selectedType != null)
                selectedType.isSelect = false;
            selectedType = types.get(position);
            selectedType.isSelect = true;
            // getPageSet creates an empty page set when none was loaded, so a selection always has
            // somewhere to go and save will persist it.
            getPageSet().pageType = selectedType.pageType;
        }
    }

    public void selectPageNumber(int position) {
        if (numbers != null) {
            if (numbers.size() - 1 < position) {
                return;
            }
            if (selectedNumber != null)
                selectedNumber.isSelect = false;
            selectedNumber = numbers.get(position);
            selectedNumber.isSelect = true;
            getPageSet().pageNumPosition = selectedNumber.numberType;
        }
    }

    public void selectPageSize(int position) {
        if (sizes != null) {
            if (sizes.size() - 1 < position) {
                return;
            }
            if (selectedSize != null)
                selectedSize.isSelect = false;
            selectedSize = sizes.get(position);

            selectedSize.isSelect = true;
            // The analytics event fires only for fixed sizes, not for Auto Fit.
            if (!selectedSize.isAuto) {
                EventLogger.logPageEvent("100033", "4", "click");
            }
            // Choosing Auto Fit also copies its pdfW and pdfH, which are never set above and so
            // keep whatever values PageSizeBean starts with.
            getPageSet().isAuto = selectedSize.isAuto;
            getPageSet().pdfH = selectedSize.pdfH;
            getPageSet().pdfW = selectedSize.pdfW;
        }
    }

    private String filePath = "";
    private String fileName = "";

    /**
     * Until this runs the lists are empty, so select calls return without effect. filePath is the
     * key both for reading here and for writing in save.
     */
    public void load(String filePath, String fileName) {
        this.filePath = filePath;
        this.fileName = fileName;
        pageSet = OcrSettings.getPdfPageSet(filePath);
        if (pageSet != null) {
            loadPageSizes(pageSet.isAuto, pageSet.pdfW);
        } else {
            loadPageSizes(true, 0);
        }
        // Without a saved page set, both positions default to index 0: no page number and auto
        // adjustment.
        loadPageNumbers(pageSet == null ? 0 : pageSet.pageNumPosition);
        loadPageTypes(pageSet == null ? 0 : pageSet.pageType);
    }

    public PDFPageSet getPageSet() {
        if (pageSet == null) {
            pageSet = new PDFPageSet();
        }
        return pageSet;
    }

    /**
     * Nothing is written when no page set was loaded and no selection was made.
     */
    public void save() {
        if (pageSet != null) {
            OcrSettings.savePdfPageSet(filePath, pageSet);
        }
    }
}
