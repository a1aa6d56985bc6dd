/*
 * Shows one wine's tasting note, lets the user switch into edit mode, and writes the edited fields
 * back to the wine database. onCreate starts a background load of autocomplete hints, reads the
 * row id and edit flag from the intent, binds views and fills them from the Wine object;
 * setNoteMode then enables or disables every editable view according to isInEditMode. Images live
 * in the wine's WineImage list, kept sorted by order, with currentImageIndex pointing into it, and
 * loadImage redraws the main image and rebuilds the thumbnail strip whenever that list changes.
 * Varietal rows are inflated views held in varietalViews in the same order as the container's
 * children, and saveWine reads them back into an ordered map.
 */
package com.seltenix.wineNotesFREE.edit;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.seltenix.wineNotesFREE.AppActivity;
import com.seltenix.wineNotesFREE.AppBase;
import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.activities.ViewImageActivity;
import com.seltenix.wineNotesFREE.adapter.SpinnerAdapter;
import com.seltenix.wineNotesFREE.animation.SlideAnimation;
import com.seltenix.wineNotesFREE.customviews.AutoTextViewPlus;
import com.seltenix.wineNotesFREE.customviews.EditTextPlus;
import com.seltenix.wineNotesFREE.customviews.RoundedImageView;
import com.seltenix.wineNotesFREE.customviews.TextViewPlus;
import com.seltenix.wineNotesFREE.dialogs.ImageOptionsDialog;
import com.seltenix.wineNotesFREE.dialogs.RemoveWineDialog;
import com.seltenix.wineNotesFREE.dialogs.SaveWineDialog;
import com.seltenix.wineNotesFREE.fragments.DatePickerFragment;
import com.seltenix.wineNotesFREE.helpers.PermissionsManager;
import com.seltenix.wineNotesFREE.objects.Wine;
import com.seltenix.wineNotesFREE.objects.WineImage;
import com.seltenix.wineNotesFREE.preferences.SettingsPreferences;
import com.seltenix.wineNotesFREE.tasks.GetBitmapTask;
import com.seltenix.wineNotesFREE.utils.BaseUtil;
import com.seltenix.wineNotesFREE.utils.FileUtil;
import com.seltenix.wineNotesFREE.utils.ImageUtil;
import com.seltenix.wineNotesFREE.utils.LogUtil;
import com.seltenix.wineNotesFREE.utils.ShareUtil;
import com.seltenix.wineNotesFREE.utils.ViewUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WineActivity extends AppActivity implements
        AdapterView.OnItemSelectedListener, DatePickerFragment.OnDateSetListener, SeekBar.OnSeekBarChangeListener,
        View.OnClickListener, View.OnDragListener, View.OnTouchListener, WineActivityInterface {
// Constants
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;
// Member Variables
    private boolean isAnimating = false;
    private boolean isInEditMode = false;
    private boolean isNewWine = false;
    /**
     * Tracks whether the trailing plus tile is currently the last child of containerThumbnails, so
     * removePlusImage can drop the last child and addPlusImage never adds a second one;
     * loadThumbnails resets it because it empties the container.
     */
    private boolean hasAddedPlusImage = false;
    /**
     * Name generated before the camera or picker is launched, read again in onActivityResult to
     * find the file; being static, it is shared by every instance of this activity.
     */
    private static String fileName;
    /**
     * Index into wine.getWineImages() of the image shown in imageMain; thumbnails get their list
     * index as view id, so onClick compares a tapped thumbnail's id against this value.
     */
    private int currentImageIndex = 0;
    private Wine wine;
    /**
     * Holds the tasting date: populateViews sets it from the stored date, onDateSet updates it,
     * and onClick seeds the date picker from it.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Default-locale date format used both to write the date into btnDateTasted and to parse it
     * back in populateViews, so both sides stay in the same format.
     */
    private final DateFormat formatDateTime = DateFormat.getDateInstance();
    private final FragmentManager fragmentManager = getSupportFragmentManager();
    private GetBitmapTask mainImageLoadTask;
    private Handler handler = new Handler();
    /**
     * Filled by LoadAutoCompleteData on a background thread and null until it finishes;
     * setAutoCompleteAdapter skips null arrays, so fields bound earlier simply get no suggestions.
     */
    private static String[] hintsAcquiredFrom, hintsCountries, hintsRegions, hintsSubRegions, hintsVarietals, hintsWineries;
// Views
    private ImageView
            btnAddImage,
            btnImageOptions,
            imageMain;
    private TextViewPlus
            btnAddVarietal,
            btnDateTasted,
            btnRemoveVarietal,
            txtPricePerBottle,
            txtScoreOverall;
    private LinearLayout
            containerDefaultRating,
            containerSimpleRating,
            containerThumbnails,
            containerVarietalOptions,
            containerVarietals;
    private AutoTextViewPlus
            fieldAcquiredFrom,
            fieldCountry,
            fieldRegion,
            fieldSubRegion,
            fieldWinery;
    private EditTextPlus
            fieldAdditionalName,
            fieldAlcoholPercentage,
            fieldBottles,
            fieldName,
            fieldNotes,
            fieldPrice,
            fieldTastedAt,
            fieldVintage;
    private MenuItem
            edit,
            remove,
            save,
            share;
    private ProgressBar imageProgress;
    private AppCompatSeekBar seekBarSimpleRating;
    private Spinner
            spinnerColor,
            spinnerFinish,
            spinnerNose,
            spinnerTaste,
            spinnerType;
    /**
     * setNoteMode toggles editableViews enabled and shows spinnerArrows only in edit mode; a new
     * input field must be added to editableViews in bindViews to follow edit mode and be cleared
     * of focus after saving.
     */
    private View[]
            editableViews,
            spinnerArrows;
    /**
     * One inflated row per varietal, in the same order as containerVarietals' children, so an
     * index means the same row in both; index 0 is the first row and is never removed.
     */
    private final List<View> varietalViews = new ArrayList<>();
    /**
     * Built once in populateViews before the initial varietal rows are added, and attached by
     * inflateVarietalRow to each row's percentage field.
     */
    private Drawable imagePercentSymbol;

    @Override
    public List<WineImage> getWineImages() {
        // Gives collaborators using WineActivityInterface access to the same image list this
        // activity sorts and edits.
        return wine.getWineImages();
    }

    @Override
    public void exitActivity() {
        finish();
        // Must follow finish so the fade and slide animations are used for this exit instead of
        // the default transition.
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_botom);
    }

    @Override
    public void saveWine() {
        // Copies every field into wine, writes default texts for a blank name, vintage or varietal
        // back into the views so the screen matches what is stored, saves through
        // insertOrUpdateWineByRowId and then records autocomplete hints. It is reached from the
        // save menu action and, through WineActivityInterface, from outside this class.
        String
            name = ViewUtil.getString(fieldName),
            vintage = ViewUtil.getString(fieldVintage);

// Fill in names if left blank
        if (name.isEmpty()) {
            name = "Unknown Name";
            fieldName.setText(name);
        }
        if (vintage.isEmpty()) {
            vintage = "NV";
            fieldVintage.setText(vintage);
        }
// Fill in wine
        wine.setName(name);
        wine.setVintage(vintage);
        wine.setAdditionalName(ViewUtil.getString(fieldAdditionalName));
        wine.setAlcoholPercentage(ViewUtil.getString(fieldAlcoholPercentage));
        wine.setAppellation(ViewUtil.getString(fieldSubRegion));
        wine.setBottlesInCollection(ViewUtil.getString(fieldBottles));
        wine.setCountry(ViewUtil.getString(fieldCountry));
        wine.setDateTasted(ViewUtil.getString(btnDateTasted));
        wine.setNotes(ViewUtil.getString(fieldNotes));
        wine.setPrice(BaseUtil.cleanDouble(ViewUtil.getString(fieldPrice)));
        wine.setAcquiredFrom(ViewUtil.getString(fieldAcquiredFrom));
        wine.setRegion(ViewUtil.getString(fieldRegion));
        wine.setTastedAt(ViewUtil.getString(fieldTastedAt));
        wine.setWinery(ViewUtil.getString(fieldWinery));
        // Only the rating mode currently in use is written; in simple mode the four component
        // scores keep their old values, and in default mode the simple score does.
        if (SettingsPreferences.isUsingSimpleRating()) {
            wine.setSimpleScore(seekBarSimpleRating.getProgress());
        } else {
            // Spinner positions index straight into the same arrays populateViews used to build
            // each adapter, so an adapter and its array must keep identical order.
            wine.setColor(Wine.SCORE_COLOR[spinnerColor.getSelectedItemPosition()]);
            wine.setFinish(Wine.SCORE_FINISH[spinnerFinish.getSelectedItemPosition()]);
            wine.setNose(Wine.SCORE_NOSE[spinnerNose.getSelectedItemPosition()]);
            wine.setTaste(Wine.SCORE_TASTE[spinnerTaste.getSelectedItemPosition()]);
        }
        wine.setType(Wine.TYPES[spinnerType.getSelectedItemPosition()]);
        // Remembered so populateViews preselects this type the next time a new wine is opened.
        WinePreferences.setLastUsedType(wine.getType());
// Get varietals and check to see if any need to be removed
        List<Integer> removeIndexes = new ArrayList<>();
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < varietalViews.size(); i++) {
            View view = varietalViews.get(i);
            AutoCompleteTextView autoCompleteTextView = view.findViewById(R.id.field_varietal);
            EditText percentageView = view.findViewById(R.id.field_varietal_percentage);

            String
                    percentage = ViewUtil.getString(percentageView),
                    varietal = ViewUtil.getString(autoCompleteTextView);
            // The first row is never queued for removal, so an empty first row is stored as
            // "Unknown Varietal" rather than dropped.
            if (i != 0 && varietal.isEmpty()) {
                removeIndexes.add(i);
            } else {
                if (percentage.isEmpty()) {
                    percentage = "0";
                    percentageView.setText(percentage);
                }
                if (varietal.isEmpty()) {
                    varietal = "Unknown Varietal";
                    autoCompleteTextView.setText(varietal);
                }
                map.put(varietal, percentage);
            }
        }
// Remove blank Varietals
        removeMultipleVarietal(removeIndexes);
// Set our wine's varietal map
        wine.setVarietals(map);
        wine.setUpdateTimeStamp(BaseUtil.getUTCTime());
        // The value returned by the database becomes the wine's row id and isNewWine is cleared,
        // so a later save goes through that id.
        wine.setRowId(AppBase.getWineDatabase().insertOrUpdateWineByRowId(wine));
        isNewWine = false;
        addAutoCompleteData();
        clearFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onPostExecute runs on the main thread, so it cannot run before onCreate returns and the
        // fields and first varietal row it fills have been created.
        new LoadAutoCompleteData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        setContentView(R.layout.activity_wine);
        configureToolbar(getString(R.string.wine_details));
        // Order matters: wine must be loaded before populateViews reads it, and bindViews must run
        // before populateViews uses the view fields.
        setValuesFromIntent();
        bindViews();
        populateViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The camera writes to the external file named by fileName, which is moved into internal
        // storage before addNewImage appends it; on failure the toast tells a missing storage
        // permission apart from a failed copy.
        switch (requestCode) {
            case REQUEST_CAMERA: {
                if (resultCode == RESULT_OK) {
                    if (fileName != null) {
                        if (ImageUtil.moveExternalImageToInternal(fileName)) {
                            setImageLoadingIndicator(true);
                            addNewImage(fileName);
                        } else {
                            if (PermissionsManager.doesNeedStoragePermissions(this)) {
                                LogUtil.toast(getString(R.string.txt_need_external_storage_permission));
                            } else {
                                LogUtil.toast(getString(R.string.failed_to_copy_to_internal));
                            }
                        }
                    } else {
                        if (PermissionsManager.doesNeedStoragePermissions(this)) {
                            LogUtil.toast(getString(R.string.txt_need_external_storage_permission));
                        } else {
                            LogUtil.toast(getString(R.string.failed_to_copy_to_internal));
                        }
                    }
                } else if (resultCode != RESULT_CANCELED) {
                    LogUtil.toast(getString(R.string.failed_capture));
                }
                break;
            } case REQUEST_GALLERY: {
                // The picked Uri is resolved to a file path and copied into internal storage under
                // the fileName generated before the picker was opened.
                if (resultCode == RESULT_OK && intent.getData() != null) {
                    Uri uri = intent.getData();
                    setImageLoadingIndicator(true);

                    if (ImageUtil.copyFileImageToInternal(FileUtil.getPath(this, uri), fileName)) {
                        addNewImage(fileName);
                    } else {
                        // The loading indicator was turned on before the copy, so the failure
                        // branch turns it back off here.
                        setImageLoadingIndicator(false);
                        LogUtil.toast(getString(R.string.failed_to_copy_to_internal));
                    }
                } else if (resultCode != RESULT_CANCELED) {
                    LogUtil.toast(getString(R.string.failed_select));
                }
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wine, menu);
        // The items are kept so setActionBarItems can toggle them; setActionBarItems dereferences
        // them, so it only works once this menu has been created.
        remove = menu.findItem(R.id.action_remove);
        edit = menu.findItem(R.id.action_edit);
        save = menu.findItem(R.id.action_save);
        share = menu.findItem(R.id.action_share);
        setActionBarItems();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back opens the save dialog instead of leaving, so unsaved edits get a
        // prompt.
        if (isInEditMode) {
            new SaveWineDialog().show(fragmentManager, "saveWine");
        } else {
            exitActivity();
        }
    }

    @Override
    public void onDateSet(int year, int month, int dayOfMonth) {
        // month is zero-based, as Calendar expects, and the same calendar seeds the picker on the
        // next open.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        btnDateTasted.setText(formatDateTime.format(calendar.getTime()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_edit:
                // Edit only flips the flag and refreshes the menu and field states; no data
                // changes until save.
                isInEditMode = true;
                setActionBarItems();
                setNoteMode();
                break;
            case R.id.action_remove:
                RemoveWineDialog.newInstance(wine.getRowId()).show(fragmentManager, "removeWine");
                break;
            case R.id.action_save:
                // The flag is cleared first so setNoteMode disables the fields; saveWine still
                // reads their text, since disabled views keep their contents.
                isInEditMode = false;
                setActionBarItems();
                setNoteMode();
                saveWine();
                break;
            case R.id.action_share:
                ShareUtil.displayShareWineDialog(this, wine);
                break;
        }
        // The superclass result is returned for every item except home, including the ones handled
        // above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_image:
                // A fresh name is generated before the dialog opens, so a camera or gallery result
                // lands under this name and onActivityResult finds it.
                fileName = ImageUtil.generateFileName();
                ImageOptionsDialog imageOptionsDialog = ImageOptionsDialog.newInstance(fileName);
                imageOptionsDialog.show(fragmentManager, "imageOptions");
                break;
            case R.id.btn_add_varietal:
                addVarietalRow(null, null, true);
                break;
            case R.id.btn_date_tasted: {
                Bundle args = new Bundle();
                args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
                args.putInt("month", calendar.get(Calendar.MONTH));
                args.putInt("year", calendar.get(Calendar.YEAR));
                // The activity passes itself in the bundle so the picker can call back into
                // onDateSet.
                args.putSerializable("date_set_listener", this);
                DatePickerFragment.newInstance(args).show(getSupportFragmentManager(), "datePicker");
                break;
            }
            case R.id.btn_image_options:
                showImageOptionsPopup();
                break;
            case R.id.btn_remove_varietal:
                // Always targets the last row; removeVarietalRow ignores index 0, so the first row
                // stays.
                removeVarietalRow(varietalViews.size() - 1);
                break;

            case R.id.image_main:
                // Tapping the main image does nothing when the wine has no images.
                if (wine.getWineImages().isEmpty()) return;

                Bundle sendBundle = new Bundle();
                ArrayList<String> imageList = new ArrayList<>();
                for (WineImage wineImage : wine.getWineImages()) imageList.add(wineImage.getFileName());
                sendBundle.putStringArrayList("wine_images_list_key", imageList);
                // The viewer gets every file name in list order plus the index of the image
                // currently shown.
                sendBundle.putInt("initial_display_index", currentImageIndex);
                Intent intent = new Intent(this, ViewImageActivity.class);
                intent.putExtras(sendBundle);
                startActivity(intent);
                break;

            default:
                // Thumbnails carry their list index as view id and their file name as tag (see
                // loadThumbnails); tapping the one already shown does nothing. The plus tile uses
                // R.id.btn_add_image, so it is handled by the first case.
                if (v.getId() != currentImageIndex) {
                    currentImageIndex = v.getId();
                    new GetBitmapTask(v.getTag().toString(), imageMain, imageProgress).execute();
                }
                break;
        }
    }

    private void showImageOptionsPopup() {
        PopupMenu popupMenu = new PopupMenu(this, btnImageOptions);
        popupMenu.getMenuInflater().inflate(R.menu.menu_wine_image_options, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_remove_image: removeImageFromWine(); break;
                    case R.id.action_rotate_image: rotateImageTask(); break;
                    case R.id.action_set_as_main:
                        // Trace for set as main: with orders 0, 1, 2 and currentImageIndex 2,
                        // images 0 and 1 become orders 1 and 2 and image 2 becomes order 0;
                        // loadImage re-sorts, moving it to the front. Images after the current one
                        // keep their orders.
                        if (currentImageIndex == 0) return true;
                        else {
                            for (int i = 0; i < currentImageIndex; i++) wine.getWineImages().get(i).setOrder(i + 1);
                            wine.getWineImages().get(currentImageIndex).setOrder(0);
                            currentImageIndex = 0;
                            loadImage(0);
                        }
                        break;
                    default: return false;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    private void removeImageFromWine() {
        // Only files added during this session (isNewImage) are deleted from internal storage
        // here; previously stored images just leave the list.
        if (wine.getWineImages().get(currentImageIndex).isNewImage) ImageUtil.deleteImageFromInternalStorage(wine.getWineImages().get(currentImageIndex).getFileName());
        wine.getWineImages().remove(currentImageIndex);
        // Images whose order is at least the removed index shift down by one, closing the gap:
        // removing index 1 from orders 0, 1, 2 leaves 0, 2, which become 0, 1.
        for (WineImage wineImage : wine.getWineImages()) {
            if (wineImage.getOrder() < currentImageIndex) continue;
            wineImage.setOrder(wineImage.getOrder() - 1);
        }
        // Shows the previous image, or stays at 0; if the list is now empty, loadImage falls back
        // to the default image without indexing the list.
        currentImageIndex = (currentImageIndex == 0) ? 0 : currentImageIndex - 1;
        loadImage(currentImageIndex);
    }

    private void showAddImageDialog() {
        try {
            // Any exception from showing the dialog is ignored, so a failure here leaves the
            // screen unchanged.
            new ImageOptionsDialog().show(getSupportFragmentManager(), "imageOptions");
        } catch (Exception ignored) {}
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The camera code needs its first grant to open the image options dialog. Under the
        // gallery code, the first two grants must both be given; the length check keeps index 1 in
        // range before a new file name is generated and the camera is started.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showAddImageDialog();
                } else {
                    LogUtil.toast(getString(R.string.txt_permission_denied));
                }
            break;
            case REQUEST_GALLERY:
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    fileName = ImageUtil.generateFileName();
                    ImageUtil.startCamera(this, fileName, REQUEST_CAMERA);
                } else {
                    LogUtil.toast(getString(R.string.txt_permission_denied));
                }
            break;
        }
    }

    /**
     * Rotates the current image file by 90 degrees on a background thread, then reloads the same
     * index whether or not rotation succeeded, toasting on failure.
     */
    private void rotateImageTask() {
        String imagePath = wine.getWineImages().get(currentImageIndex).getFileName();
        new AsyncTask<String, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                setImageLoadingIndicator(true);
            }

            @Override
            protected Boolean doInBackground(String... params) {
                return ImageUtil.rotateImage(params[0], 90);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (! result) LogUtil.toast("Failed to rotate image...");
                loadImage(currentImageIndex);
            }
        }.execute(imagePath);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Dims a thumbnail while pressed and restores it on release or cancel; returning false
        // lets the click listener still fire.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.65f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1.0f);
                break;
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        setDefaultMainImageColor();
        int colorPos = spinnerColor.getSelectedItemPosition();
        int finishPos = spinnerFinish.getSelectedItemPosition();
        int nosePos = spinnerNose.getSelectedItemPosition();
        int tastePos = spinnerTaste.getSelectedItemPosition();
        int ratingSum = colorPos + finishPos + nosePos + tastePos + 50;
        txtScoreOverall.setText(String.format(getString(R.string.total_score_suffix), ratingSum));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    private void setValuesFromIntent() {
        // A new blank Wine is made only when edit mode is requested without a position; every
        // other case looks the wine up by row id, and populateViews stops early if that yields
        // null.
        isInEditMode = getIntent().getBooleanExtra("editMode", false);
        long position = getIntent().getLongExtra("position", -1);
        isNewWine = position == -1;
        if (isInEditMode && isNewWine) wine = new Wine();
        else wine = AppBase.getWineDatabase().getWineByRowId(position);
    }

    private void bindViews() {
        btnAddImage = findViewById(R.id.btn_add_image);
        btnAddVarietal = findViewById(R.id.btn_add_varietal);
        btnDateTasted = findViewById(R.id.btn_date_tasted);
        btnImageOptions = findViewById(R.id.btn_image_options);
        btnRemoveVarietal = findViewById(R.id.btn_remove_varietal);

        containerThumbnails = findViewById(R.id.container_thumbnails);
        containerDefaultRating = findViewById(R.id.container_default_rating);
        containerSimpleRating = findViewById(R.id.container_simple_rating);
        containerVarietalOptions = findViewById(R.id.container_varietal_options);
        containerVarietals = findViewById(R.id.container_varietals);

        fieldAdditionalName = findViewById(R.id.field_additional_name);
        fieldAlcoholPercentage = findViewById(R.id.field_alcohol);
        fieldBottles = findViewById(R.id.field_bottles);
        fieldCountry = findViewById(R.id.field_country);
        fieldName = findViewById(R.id.field_name);
        fieldNotes = findViewById(R.id.field_notes);
        fieldPrice = findViewById(R.id.field_price);
        fieldAcquiredFrom = findViewById(R.id.field_acquired_from);
        fieldRegion = findViewById(R.id.field_region);
        fieldSubRegion = findViewById(R.id.field_sub_region);
        fieldTastedAt = findViewById(R.id.field_tasted_at);

        fieldVintage = findViewById(R.id.field_vintage);
        fieldWinery = findViewById(R.id.field_winery);
        imageMain = findViewById(R.id.image_main);
        imageProgress = findViewById(R.id.image_progress);

        seekBarSimpleRating = findViewById(R.id.seek_bar_simple_rating);
        seekBarSimpleRating.setOnSeekBarChangeListener(this);
        spinnerColor = findViewById(R.id.spinner_score_color);
        spinnerFinish = findViewById(R.id.spinner_score_finish);
        spinnerNose = findViewById(R.id.spinner_score_nose);
        spinnerTaste = findViewById(R.id.spinner_score_taste);
        spinnerType = findViewById(R.id.spinner_type);
        txtScoreOverall = findViewById(R.id.txt_overall_rating);
        txtPricePerBottle = findViewById(R.id.txt_price_per_bottle);

        editableViews = new View[] {
                btnDateTasted,
                fieldAdditionalName,
                fieldAlcoholPercentage,
                fieldBottles,
                fieldCountry,
                fieldName,
                fieldNotes,
                fieldPrice,
                fieldAcquiredFrom,
                fieldRegion,
                fieldSubRegion,
                fieldTastedAt,
                fieldVintage,
                fieldWinery,
                spinnerColor,
                spinnerFinish,
                spinnerNose,
                spinnerTaste,
                spinnerType
        };

        spinnerArrows = new View[] {
                findViewById(R.id.image_arrow_one),
                findViewById(R.id.image_arrow_two),
                findViewById(R.id.image_arrow_three),
                findViewById(R.id.image_arrow_four),
                findViewById(R.id.image_arrow_five)
        };
    }

    private void populateViews() {
        // Without a wine there is nothing to fill, and loadImage itself returns at once for a null
        // wine.
        if (wine == null) {
            loadImage(0);
            return;
        }

        // Images flagged as deleted (isDeleted() == 1) are dropped and the rest sorted by order
        // before the first loadImage, so index 0 is the main image.
        List<WineImage> imageList = new ArrayList<>();
        for (WineImage wineImage : wine.getWineImages()) {
            if (wineImage.isDeleted() == 1) continue;
            imageList.add(wineImage);
        }
        Collections.sort(imageList, WineImage.WINE_IMAGE_COMPARATOR);
        wine.setWineImages(imageList);
        loadImage(0);
        // The creation time is set only once, when it has no positive value yet.
        if (wine.getCreateTimeStamp() <= 0) wine.setCreateTimeStamp(BaseUtil.getUTCTime());
        // A blank date defaults to today. Otherwise it is parsed with the same format used for
        // display; on a parse failure the calendar falls back to now while the stored text stays
        // as it was.
        if (BaseUtil.isBlank(wine.getDateTasted())) {
            wine.setDateTasted(formatDateTime.format(calendar.getTime()));
        } else {
            try {
                Date date = formatDateTime.parse(wine.getDateTasted());
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
                Date date = new Date();
                calendar.setTime(date);
            }
        }
        imagePercentSymbol = ImageUtil.createDrawableFromText("%",
                getResources().getDimensionPixelSize(R.dimen.txt_size_medium),
                getResources().getColor(R.color.gray_dark));
        // Bind and populate fields
        btnDateTasted.setText(wine.getDateTasted());
        fieldAdditionalName.setText(wine.getAdditionalName());
        fieldAlcoholPercentage.setCompoundDrawablesWithIntrinsicBounds(null, null, imagePercentSymbol, null);
        fieldAlcoholPercentage.setText(wine.getAlcoholPercentage());
        fieldBottles.setText(BaseUtil.cleanInt(wine.getBottlesInCollection()));
        fieldCountry.setText(wine.getCountry());
        fieldName.setText(wine.getName());
        fieldNotes.setText(wine.getNotes());
        fieldAcquiredFrom.setText(wine.getAcquiredFrom());
        fieldRegion.setText(wine.getRegion());
        fieldSubRegion.setText(wine.getAppellation());
        fieldTastedAt.setText(wine.getTastedAt());
        fieldVintage.setText(wine.getVintage());
        fieldWinery.setText(wine.getWinery());

        SpannableString ss = new SpannableString(getString(R.string.price_per_bottle) + " (" + SettingsPreferences.getCurrencySymbol() + ")");
        // Characters from offset 16 to the end of the label are drawn red.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 16, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        fieldPrice.setText(BaseUtil.cleanDouble(wine.getPrice()));
        txtPricePerBottle.setText(ss);

        // Set onClickListeners
        btnAddImage.setOnClickListener(this);
        btnAddVarietal.setOnClickListener(this);
        btnDateTasted.setOnClickListener(this);
        btnRemoveVarietal.setOnClickListener(this);
        btnImageOptions.setOnClickListener(this);
        imageMain.setOnClickListener(this);

        // Load adapters
        spinnerColor.setAdapter(new SpinnerAdapter(this, Wine.SCORE_COLOR));
        spinnerFinish.setAdapter(new SpinnerAdapter(this, Wine.SCORE_FINISH));
        spinnerNose.setAdapter(new SpinnerAdapter(this, Wine.SCORE_NOSE));
        spinnerTaste.setAdapter(new SpinnerAdapter(this, Wine.SCORE_TASTE));
        spinnerType.setAdapter(new SpinnerAdapter(this, Wine.TYPES, 3));

        // Set views visibility based on preferences
        if (SettingsPreferences.isUsingSimpleRating()) {
            containerDefaultRating.setVisibility(View.GONE);
            containerSimpleRating.setVisibility(View.VISIBLE);

            // getScore(true) feeds the seek bar, and onProgressChanged lifts a 0 to 1.
            int simpleScore = wine.getScore(true);
            seekBarSimpleRating.setProgress(simpleScore);
        } else {
            containerDefaultRating.setVisibility(View.VISIBLE);
            containerSimpleRating.setVisibility(View.GONE);

            setSelectedIndex(String.valueOf(wine.getColor()), Wine.SCORE_COLOR, spinnerColor);
            setSelectedIndex(String.valueOf(wine.getFinish()), Wine.SCORE_FINISH, spinnerFinish);
            setSelectedIndex(String.valueOf(wine.getNose()), Wine.SCORE_NOSE, spinnerNose);
            setSelectedIndex(String.valueOf(wine.getTaste()), Wine.SCORE_TASTE, spinnerTaste);
            txtScoreOverall.setText(String.format(getString(R.string.total_score_suffix), wine.getScore(false)));

            // Listeners are attached only in the default-rating branch, after the stored scores
            // have been selected.
            spinnerColor.setOnItemSelectedListener(this);
            spinnerFinish.setOnItemSelectedListener(this);
            spinnerNose.setOnItemSelectedListener(this);
            spinnerTaste.setOnItemSelectedListener(this);
            spinnerType.setOnItemSelectedListener(this);
        }
        // A new wine starts with the last used type; an existing one shows its own.
        String selectedType = isNewWine ? WinePreferences.getLastUsedType() : wine.getType();
        setSelectedIndex(selectedType, Wine.TYPES, spinnerType);

        setDefaultMainImageColor();

        // At least one varietal row always exists: an empty map produces a single blank row,
        // otherwise one row per entry in map order.
        if (wine.getVarietals().isEmpty()) addVarietalRow(null, null, false);
        for (Map.Entry<String, String> entry : wine.getVarietals().entrySet()) addVarietalRow(entry.getKey(), entry.getValue(), false);

        setNoteMode();
    }

    private void setImageLoadingIndicator(boolean isLoading) {
        // Progress bar and add button swap places, so only one shows at a time.
        imageProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        btnAddImage.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    private void setDefaultMainImageColor() {
        // Only recolours when there are no images; the null check covers calls before bindViews
        // has run.
        if (spinnerType != null && wine.getWineImages().isEmpty()) {
            final Drawable drawable = ImageUtil.getAndColorDrawable(R.drawable.image_wine_default, BaseUtil.getWineColor((String) spinnerType.getSelectedItem()));
            imageMain.setImageDrawable(drawable);
        }
    }

    private void setActionBarItems() {
        // Edit and share show outside edit mode, remove and save inside it.
        edit.setVisible(! isInEditMode);
        remove.setVisible(isInEditMode);
        save.setVisible(isInEditMode);
        share.setVisible(! isInEditMode);
    }

    private void setNoteMode() {
        // Enable EditText and selection of Spinners
        for (View v : editableViews) v.setEnabled(isInEditMode);
        for (View v : spinnerArrows) v.setVisibility(isInEditMode ? View.VISIBLE : View.GONE);
        for (View v : varietalViews) {
            v.findViewById(R.id.field_varietal).setEnabled(isInEditMode);
            v.findViewById(R.id.field_varietal_percentage).setEnabled(isInEditMode);
        }

        // Animation-------------------------->>
        // Add/remove Varietal button
        if (containerVarietalOptions.getVisibility() == View.VISIBLE || isInEditMode) {
            containerVarietalOptions.setVisibility(isInEditMode ? View.GONE : View.VISIBLE);
            SlideAnimation.startAnimation(containerVarietalOptions);
        }

        // Simple Rating
        seekBarSimpleRating.setVisibility(isInEditMode ? View.VISIBLE : View.GONE);

        setImageOptions();
        // Clearing the flag here also releases any guard left by an unfinished row animation.
        isAnimating = false;
    }

    private void setImageOptions() {
        // Thumbnail 'plus' button
        if (isInEditMode) {
            // In edit mode the large add button shows only when the wine has no images; otherwise
            // the options button and the plus tile take its place.
            boolean hasImages = ! wine.getWineImages().isEmpty();
            btnAddImage.setVisibility(hasImages ? View.GONE : View.VISIBLE);
            btnImageOptions.setVisibility(hasImages ? View.VISIBLE : View.GONE);
            if (hasImages) addPlusImage();
        } else {  //NOT edit mode
            // removePlusImage drops the container's last child, which is the plus tile only while
            // hasAddedPlusImage is true.
            if (hasAddedPlusImage) removePlusImage();
            btnAddImage.setVisibility(View.GONE);
            btnImageOptions.setVisibility(View.GONE);
        }
    }

    private void loadImage(int position) {
        if (wine == null) return;

        // Sorting by order first makes position match the order values the other image methods
        // maintain.
        Collections.sort(wine.getWineImages(), WineImage.WINE_IMAGE_COMPARATOR);

        setImageOptions();

        String fileName;
        // An empty list maps to a blank name, so get is never called on an empty list.
        if (wine.getWineImages().isEmpty()) fileName = "";
        else fileName = wine.getWineImages().get(position).getFileName();

        if (fileName.isEmpty()) {
            // If 'fileName' is blank and This IS edit mode - show the button to "Add Image"
            if (isInEditMode) btnAddImage.setVisibility(View.VISIBLE);

            // If 'fileName' is blank - display a default wine image
            imageMain.setImageResource(R.drawable.image_wine_default);
        } else {
            if (isInEditMode) btnAddImage.setVisibility(View.GONE);
            // If 'fileName' IS NOT blank - display the image stored under the 'fileName' we're given
            if (mainImageLoadTask == null || mainImageLoadTask.getStatus() == AsyncTask.Status.FINISHED) {
                mainImageLoadTask = new GetBitmapTask(fileName, imageMain, imageProgress);
                mainImageLoadTask.execute();
            }
        }
        // The thumbnail strip is rebuilt on every load so it mirrors the current list and order.
        loadThumbnails();
    }

    private void loadThumbnails() {
        List<WineImage> imageList = wine.getWineImages();
        Collections.sort(imageList, WineImage.WINE_IMAGE_COMPARATOR);
        int imageCount = imageList.size();
        // The container is emptied, so the plus tile is gone too and the flag is reset to match.
        containerThumbnails.removeAllViews();
        hasAddedPlusImage = false;

        if (imageCount == 0) {
            containerThumbnails.setVisibility(View.GONE);
        } else {
            containerThumbnails.setVisibility(View.VISIBLE);
            // Thumbnails are 50 dp squares; one LayoutParams object is shared by every thumbnail
            // in this pass.
            int pxWidth = BaseUtil.dpToPx(50), pxHeight = BaseUtil.dpToPx(50);
            int horizontalMargin = getResources().getDimensionPixelOffset(R.dimen.spacing_xsmall);
            int verticalMargin = getResources().getDimensionPixelOffset(R.dimen.spacing_tiny);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(pxWidth, pxHeight);
            imageParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

            for (int i = 0; i < imageCount; i++) {
                RelativeLayout layoutContainer = new RelativeLayout(this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutContainer.setLayoutParams(layoutParams);

                String fileName = imageList.get(i).getFileName();
                RoundedImageView thumbnail = new RoundedImageView(this);
                ProgressBar progressBar = new ProgressBar(this);

                thumbnail.setCornerRadius(8.0f);
                // Id equals list index and tag holds the file name; onClick relies on both.
                thumbnail.setId(i);
                thumbnail.setLayoutParams(imageParams);
                thumbnail.setOnClickListener(WineActivity.this);
                thumbnail.setOnTouchListener(WineActivity.this);
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumbnail.setTag(fileName);

                progressBar.setLayoutParams(layoutParams);

                layoutContainer.addView(thumbnail);
                layoutContainer.addView(progressBar);

                // Each thumbnail is loaded by its own task
                GetBitmapTask task = new GetBitmapTask(fileName, thumbnail, progressBar, GetBitmapTask.TYPE_THUMBNAIL, false);
                task.execute();

                containerThumbnails.addView(layoutContainer);
            }
            // Called last so the plus tile, when added, is the final child.
            addPlusImage();
        }
    }

    private void addPlusImage() {
        if (isInEditMode && ! hasAddedPlusImage) {
            // At most three images: once a wine has three, no plus tile is offered.
            if (wine.getWineImages().size() == 3) return;
            hasAddedPlusImage = true;
            int pxWidth = BaseUtil.dpToPx(50), pxHeight = BaseUtil.dpToPx(50);
            int horizontalMargin = getResources().getDimensionPixelOffset(R.dimen.spacing_xsmall);
            int verticalMargin = getResources().getDimensionPixelOffset(R.dimen.spacing_tiny);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(pxWidth, pxHeight);
            imageParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

            ImageView imgPlus = new ImageView(this);
            imgPlus.setBackgroundResource(R.drawable.bg_thumbnail);
            imgPlus.setId(R.id.btn_add_image);
            imgPlus.setImageResource(R.drawable.icon_add);
            imgPlus.setLayoutParams(imageParams);
            imgPlus.setOnClickListener(this);
            imgPlus.setScaleType(ImageView.ScaleType.CENTER_CROP);
            containerThumbnails.addView(imgPlus);
        }
    }

    private void removePlusImage() {
        hasAddedPlusImage = false;
        // Assumes the plus tile is the last child, which holds because it is always appended last.
        containerThumbnails.removeViewAt(containerThumbnails.getChildCount() - 1);
    }

    private void addNewImage(final String fileName) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Orientation reading and rotation run on a pool thread; the list is only changed
                // in onPostExecute on the main thread.
                int orientation = ImageUtil.getImageOrientation(fileName);
                ImageUtil.rotateImage(fileName, orientation);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                WineImage wineImage = new WineImage();
                wineImage.setFileName(fileName);
                // order equals the current size, so the new image sorts last; currentImageIndex
                // then points at it and it is shown.
                wineImage.setOrder(wine.getWineImages().size());
                wineImage.isNewImage = true;
                wine.getWineImages().add(wineImage);
                currentImageIndex = wine.getWineImages().size() - 1;
                loadImage(currentImageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void addVarietalRow(String varietalText, String percentageText, boolean shouldAnimate) {
        // Only user-added rows animate, and a tap during a running animation is ignored; rows
        // added by populateViews skip the animation and the guard.
        if (shouldAnimate) {
            if (! isAnimating) {
                isAnimating = true;
                View view = inflateVarietalRow(varietalText, percentageText, true);
                view.setVisibility(View.GONE);
                SlideAnimation.startAnimation(view);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the guard 200 ms after the slide starts, allowing the next add or
                        // remove.
                        isAnimating = false;
                    }
                }, 200);
            }
        } else {
            inflateVarietalRow(varietalText, percentageText, false);
        }
    }

    private View inflateVarietalRow(String varietalText, String percentageText, boolean shouldAnimate) {
        View view = getLayoutInflater().inflate(R.layout.row_varietal, null);
        final AutoCompleteTextView autoCompleteTextView = view.findViewById(R.id.field_varietal);
        final EditText percentageView = view.findViewById(R.id.field_varietal_percentage);
        // The enabled state reuses shouldAnimate: user-added rows start enabled, while rows from
        // populateViews start disabled until setNoteMode sets them.
        autoCompleteTextView.setEnabled(shouldAnimate);
        autoCompleteTextView.setText(varietalText);
        // If hints have not loaded yet the row gets no adapter; LoadAutoCompleteData later
        // attaches hints to row 0 only.
        setAutoCompleteAdapter(hintsVarietals, autoCompleteTextView);
        percentageView.setEnabled(shouldAnimate);
        percentageView.setText(percentageText);
        percentageView.setCompoundDrawablesWithIntrinsicBounds(null, null, imagePercentSymbol, null);
        containerVarietals.addView(view);
        varietalViews.add(view);
        return view;
    }

    private void removeVarietalRow(final int index) {
        // Row 0 can never be removed, and a request during a running animation is ignored.
        if (index == 0 || isAnimating) return;

        isAnimating = true;
        SlideAnimation.startAnimation(containerVarietals.getChildAt(index));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isAnimating = false;
                // View and list entry are removed at the same index together, keeping
                // varietalViews aligned with the container's children.
                containerVarietals.removeViewAt(index);
                varietalViews.remove(index);
            }
        }, 200);
    }

    /**
     * Indexes are walked from last to first, and all removals are posted with the same 200 ms
     * delay in that order, so higher indexes go first and lower ones keep their positions: [1, 3]
     * removes 3, then 1. The whole call is skipped while another animation runs.
     */
    private void removeMultipleVarietal(final List<Integer> removeIndexes) {
        if (! isAnimating) {
            isAnimating = true;
            for (int i = removeIndexes.size(); i > 0; i--) {
                final int index = removeIndexes.get(i - 1);
                SlideAnimation.startAnimation(containerVarietals.getChildAt(index), 200);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isAnimating = false;
                        containerVarietals.removeViewAt(index);
                        varietalViews.remove(index);
                    }
                }, 200);
            }
        }
    }

    private void setAutoCompleteAdapter(String[] items, AutoCompleteTextView view) {
        if (items == null || view == null) return;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,  R.layout.row_autocomplete, items);
        // Suggestions appear only after two typed characters.
        view.setThreshold(2);
        view.setAdapter(adapter);
    }

    private void setSelectedIndex(final String selectionValue, String[] selectionArray, final Spinner spinner) {
        // A blank value leaves the current selection; matching ignores case, a later match
        // overrides an earlier one, and no match leaves the spinner unchanged.
        if (BaseUtil.isBlank(selectionValue)) return;
        // Set spinner items to reflect database data
        for (int i = 0; i < selectionArray.length; i++) {
            if (selectionValue.equalsIgnoreCase(selectionArray[i])) spinner.setSelection(i);
        }
    }

    private void clearFocus() {
        // Called after saving so no field keeps focus once the screen is read-only.
        for (View v : editableViews) v.clearFocus();
        for (View v : varietalViews) v.clearFocus();
    }

    private void addAutoCompleteData() {
        // Each non-blank value is inserted into its hint table; the static hint arrays are not
        // refreshed here, so new hints only appear once LoadAutoCompleteData runs again.
        String fromText = ViewUtil.getString(fieldAcquiredFrom);
        if (! BaseUtil.isBlank(fromText)) AppBase.getAutoCompleteDatabase().insertAcquireFromHint(fromText);

        String wineryText = ViewUtil.getString(fieldWinery);
        if (! BaseUtil.isBlank(wineryText)) AppBase.getAutoCompleteDatabase().insertWinery(wineryText);

        String countryText = ViewUtil.getString(fieldCountry);
        if (! BaseUtil.isBlank(countryText)) AppBase.getAutoCompleteDatabase().insertCountry(countryText);

        String regionText = ViewUtil.getString(fieldRegion);
        if (! BaseUtil.isBlank(regionText)) AppBase.getAutoCompleteDatabase().insertRegion(regionText);

        String subRegionText = ViewUtil.getString(fieldSubRegion);
        if (! BaseUtil.isBlank(subRegionText)) AppBase.getAutoCompleteDatabase().insertSubRegion(subRegionText);

        for (View view : varietalViews) {
            AutoCompleteTextView autoCompleteTextView = view.findViewById(R.id.field_varietal);
            String varietalText = ViewUtil.getString(autoCompleteTextView);
            if (! BaseUtil.isBlank(varietalText)) AppBase.getAutoCompleteDatabase().insertVarietal(varietalText);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ensure minimum of '1'
        if (progress == 0) {
            progress = 1;
            seekBar.setProgress(progress);
        }
        txtScoreOverall.setText(String.format(getString(R.string.total_score_suffix), progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onPurchasesUpdated() {
        // Re-evaluates the ads whenever the purchase state changes.
        initAds();
    }

    private void initAds() {
        AdView adView = findViewById(R.id.adView);
        // With ad removal purchased the view is hidden; otherwise an ad is requested and shown.
        if (iabController.isAdRemovalPurchased()) {
            adView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning false declines all drag events.
        return false;
    }

    /**
     * Reads the six hint lists on a pool thread into the static arrays, then attaches adapters on
     * the main thread.
     */
    private class LoadAutoCompleteData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            hintsAcquiredFrom = AppBase.getAutoCompleteDatabase().getAcquiredFromHints();
            hintsCountries = AppBase.getAutoCompleteDatabase().getAllCountries();
            hintsRegions = AppBase.getAutoCompleteDatabase().getAllRegions();
            hintsSubRegions = AppBase.getAutoCompleteDatabase().getAllSubRegions();
            hintsVarietals = AppBase.getAutoCompleteDatabase().getAllVarietals();
            hintsWineries = AppBase.getAutoCompleteDatabase().getAllWineries();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            setAutoCompleteAdapter(hintsAcquiredFrom, fieldAcquiredFrom);
            setAutoCompleteAdapter(hintsCountries, fieldCountry);
            setAutoCompleteAdapter(hintsRegions, fieldRegion);
            setAutoCompleteAdapter(hintsSubRegions, fieldSubRegion);
            // Varietal hints go only to the first row here; later rows pick them up at inflation
            // through inflateVarietalRow once the array is loaded.
            AutoCompleteTextView varietalTextView = varietalViews.get(0).findViewById(R.id.field_varietal);
            setAutoCompleteAdapter(hintsVarietals, varietalTextView);
            setAutoCompleteAdapter(hintsWineries, fieldWinery);
        }
    }
}
