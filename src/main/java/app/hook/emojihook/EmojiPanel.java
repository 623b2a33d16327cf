/*
 * Builds the emoji picker panel that is shown inside the host app through Xposed. It inflates a
 * layout from the plugin package's resources, finds its views by tag, decodes the icons and
 * attaches listener objects, each built with this panel, to the search box, the favourites and
 * settings icons and the grid. EmojiAdapter fills the grid and loads each image asynchronously
 * through Universal Image Loader with EmojiImageListener, which reads and fills the panel's shared
 * placeholder bitmaps and reads itemSize. parseEmojis turns a source's response into EmojiModel
 * items and sets hasData. The package-visible fields are the state those listener classes reach
 * through the panel.
 */
package app.hook.emojihook;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.robv.android.xposed.XposedBridge;

import java.io.File;
import java.util.ArrayList;

import lombok.SneakyThrows;

import x.hook.emojihook.model.BQBDQEmojiResults;
import x.hook.emojihook.model.EmojiModel;
import x.hook.emojihook.model.JIEFUEmojiResults;
import x.hook.emojihook.model.SettingModel;

/**
 * 表情布局
 */
public class EmojiPanel {

    String toUserName;
    /**
     * 当前搜索的关键字，翻页时沿用。
     */
    String pageTitle;
    /**
     * 每个 item 的宽度。
     */
    int itemSize = -1;


    private ImageView iconView;
    ImageView searchIcon;
    private ImageView moreIcon;

    private static Gson gson = new Gson();
    /**
     * Null until EmojiImageListener first needs them, then decoded once and shared by every cell.
     */
    Bitmap loadingBitmap, failBitmap;
    private Bitmap gifBitmap;

    PopupWindow popupWindow;
    EditText searchEdit;
    private View searchCover;
    /**
     * 标题 View。
     */
    View titleView;
    private ImageView collectionIcon;
    /**
     * 图标布局。
     */
    View iconLayout;
    /**
     * 表情图片列表。
     */
    GridView gridView;
    /**
     * 进度布局。
     */
    View progressLayout;
    EmojiAdapter emojiAdapter;
    int page = 1;
    /**
     * 根布局。
     */
    private final View rootView;
    /**
     * Decoded once in the constructor. getView picks one per cell depending on whether the
     * settings already hold that item as a favourite.
     */
    Bitmap collectionNormalBitmap, collectionSelectedBitmap;
    /**
     * 是否解析到了数据。
     */
    boolean hasData = false;
    String emojiSource;
    String requestUrl;
    String fromUserName;
    AlertDialog dialog;
    EmojiHook listener;

    /**
     * Bound to the main looper, so the task posted from onPanelOpened runs on the UI thread.
     */
    Handler mainHandler;
    /**
     * The layouts and drawables are in the plugin package and not in the host app, so every
     * resource lookup goes through this context.
     */
    final Context pluginContext;
    final Context context;

    /**
     * SneakyThrows lets the checked NameNotFoundException from createPackageContext escape without
     * a throws clause, so construction fails if the plugin package cannot be found.
     */
    @SneakyThrows
    public EmojiPanel(Context context, EmojiHook listener) {
        this.listener = listener;
        mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        pluginContext = context.createPackageContext("x.hook.emojihook", Context.CONTEXT_IGNORE_SECURITY);
        // Uses the host context's inflater with the plugin's layout resource, and has no parent,
        // so the caller decides where the view is placed.
        rootView = LayoutInflater.from(context).inflate(pluginContext.getResources().getLayout(pluginContext.getResources().getIdentifier("bottom_emoji", "layout", pluginContext.getPackageName())), null);
        // Setting a click listener also makes the root clickable, so it consumes taps on its empty
        // areas.
        rootView.setOnClickListener(new NoopClickListener(this));
        // Must run before any of the view fields below are dereferenced.
        findViews();
        gifBitmap = BitmapFactory.decodeResource(pluginContext.getResources(), getResourceId("gif", "drawable"));
        collectionNormalBitmap = BitmapFactory.decodeResource(pluginContext.getResources(), getResourceId("collection_normal", "drawable"));
        collectionSelectedBitmap = BitmapFactory.decodeResource(pluginContext.getResources(), getResourceId("collection_selected", "drawable"));
        iconView.setImageBitmap(BitmapFactory.decodeResource(pluginContext.getResources(), getResourceId("app_icon", "drawable")));
        searchIcon.setImageBitmap(BitmapFactory.decodeResource(pluginContext.getResources(), getResourceId("search", "drawable")));
        searchIcon.setOnClickListener(new SearchClickListener(this));
        collectionIcon.setImageBitmap(collectionNormalBitmap);
        collectionIcon.setOnClickListener(new CollectionClickListener(this));
        moreIcon.setImageBitmap(BitmapFactory.decodeResource(pluginContext.getResources(), getResourceId("more", "drawable")));
        moreIcon.setOnClickListener(new SettingsMenuClickListener(this));

        gridView.setOnItemClickListener(new EmojiItemClickListener(this, listener));
        gridView.setOnItemLongClickListener(new EmojiPreviewLongClickListener(this));
        gridView.setOnTouchListener(new PopupDismissTouchListener(this));
        gridView.setOnScrollListener(new ListScrollLoader(this));

        searchCover.setOnClickListener(new InputDialogListener(this, listener));
        // The programmatic click only works because the InputDialogListener was attached on the
        // line above.
        if (SettingManager.getInstance().getSetting().isAutoShowSearchDialog) {
            searchCover.performClick();
        }
    }

    /**
     * 根据 tag 查找布局中的 view。
     */
    private void findViews() {
        // Views are looked up by tag. A missing tag leaves the field null, and the constructor
        // then fails when it dereferences icons, the grid or the search cover.
        iconView = rootView.findViewWithTag("icon");
        iconLayout = rootView.findViewWithTag("icon_layout");
        searchEdit = rootView.findViewWithTag("search_edit");
        searchCover = rootView.findViewWithTag("search_edit_cover");
        searchIcon = rootView.findViewWithTag("search_icon");
        collectionIcon = rootView.findViewWithTag("collection_icon");
        moreIcon = rootView.findViewWithTag("more_icon");
        gridView = rootView.findViewWithTag("grid_view");
        titleView = rootView.findViewWithTag("title");
        progressLayout = rootView.findViewWithTag("progress_layout");
    }

    /**
     * 显示等待对话框并请求信息。
     */
    final void checkVersion() {
        // The dialog is created before the request so the same instance can be handed to
        // DialogCallback together with this panel.
        AlertDialog alertDialog = DialogHelper.showDialog(context, "提示", "请稍后...");
        ApiClient.getInstance().fetchAbout("7.0.18", new DialogCallback(this, alertDialog));
    }

    /**
     * Grid adapter over a list of EmojiModel that can grow. A null list counts as empty, and
     * addItems creates the list on first use so more items can be appended.
     */
    class EmojiAdapter extends BaseAdapter {
        // Owning panel, reached by the favourite toggle.
        final EmojiPanel panel = EmojiPanel.this;

        private ArrayList<EmojiModel> items;

        public EmojiAdapter(ArrayList<EmojiModel> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public EmojiModel getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Settings are read on every bind, so each cell's star matches the current favourites.
            SettingModel model = SettingManager.getInstance().getSetting();
            ViewHolder holder;
            if (convertView == null) {
                // A cell is inflated only when there is no recycled view. The holder keeps the
                // three child views so that rebinding skips the tag lookups.
                convertView = LayoutInflater.from(context).inflate(pluginContext.getResources().getLayout(getResourceId("item", "layout")), parent, false);
                holder = new ViewHolder();
                holder.image = convertView.findViewWithTag("image");
                holder.gifIcon = convertView.findViewWithTag("gif_icon");
                holder.collectionIconView = convertView.findViewWithTag("collection_icon");
                holder.gifIcon.setImageBitmap(gifBitmap);
                ViewGroup.LayoutParams params = holder.image.getLayoutParams();
                if (titleView.getWidth() > 0) {
                    // Each image gets a fifth of the title width. Example: a 1000 pixel title
                    // gives 1000 * 2 / 5 / 2 = 200. EmojiImageListener also uses itemSize to size
                    // the placeholder padding.
                    itemSize = titleView.getWidth() * 2 / 5 / 2;
                    params.width = params.height = itemSize;
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            EmojiModel model1 = items.get(position);
            // The URL tag is written before loading starts, so EmojiImageListener can tell whether
            // a finished load still belongs to this cell.
            holder.image.setTag(model1.mUrl);

            // The GIF badge is hidden until this item's image has loaded, so a recycled cell does
            // not keep the previous item's badge.
            holder.gifIcon.setVisibility(View.GONE);
            holder.collectionIconView.setImageBitmap(model.isCollectExist(model1) ? collectionSelectedBitmap : collectionNormalBitmap);
            // A new toggle listener is attached on each bind, so a recycled cell acts on the item
            // it now shows.
            holder.collectionIconView.setOnClickListener(new CollectToggleListener(this, model, model1, holder));

            // loadImage is asynchronous, and its result reaches the cell only through the
            // listener's tag check.
            ImageLoader.getInstance().loadImage(model1.mUrl, new EmojiImageListener(this, holder, EmojiPanel.this));
            return convertView;
        }

        public void addItems(ArrayList<EmojiModel> items) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            // The items are appended rather than replacing the list, and notifyDataSetChanged is
            // not called here, so this call alone does not redraw the grid.
            this.items.addAll(items);
        }

        class ViewHolder {
            ImageView image;
            ImageView gifIcon;
            ImageView collectionIconView;

            private ViewHolder() {
            }
        }
    }

    /**
     * 获取资源文件。
     *
     * @param name 资源文件名字。
     * @param type 文件类型。"drawable"、"layout"。
     * @return 资源文件 id。
     */
    final int getResourceId(String name, String type) {
        // Looks names up in the plugin package, not the host's. getIdentifier returns 0 when
        // nothing matches.
        return pluginContext.getResources().getIdentifier(name, type, pluginContext.getPackageName());
    }

    /**
     * 标记发送中，延迟执行后续任务并隐藏软键盘。
     */
    final void onPanelOpened() {
        // Any failure here, including a dialog that is still null, is logged through Xposed
        // instead of propagating into the host app.
        try {
            listener.setSending(true);
            // The sending flag is set before PanelSendingResetTask runs one second later.
            mainHandler.postDelayed(new PanelSendingResetTask(this), 1000);
            // 隐藏软件盘
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only if the dialog's window has a focused view to supply the
            // window token.
            if (inputMethodManager != null && dialog.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(dialog.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Throwable t) {
            XposedBridge.log(t);
        }
    }

    /**
     * 布局文件。
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 加一些像素点的间隔。
     *
     * @param bitmap 原始图片。
     * @param space  间隔。
     * @return 有间隔的图片。
     */
    public static Bitmap addBitmapPadding(Bitmap bitmap, int space) {
        // Example: a 100x100 bitmap with space 120 becomes 340x340 and is drawn at offset 120 on a
        // transparent ARGB_8888 canvas.
        int width = bitmap.getWidth() + space * 2;
        int height = bitmap.getHeight() + space * 2;
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect desRect = new Rect(space, space, bitmap.getWidth() + space, bitmap.getHeight() + space);
        canvas.drawBitmap(bitmap, srcRect, desRect, null);
        // The source is recycled, so callers must use only the returned bitmap; EmojiImageListener
        // replaces its cached field with that result.
        bitmap.recycle();
        return newBitmap;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public boolean isAtBottom(AbsListView view) {
        // Returns true only if the last item is visible and its bottom edge fits inside the list
        // height, so a last row that is partly cut off does not count.
        if (view.getLastVisiblePosition() == view.getCount() - 1) {
            // Child views exist only for visible rows, so the index is relative to the first
            // visible position. Example: last visible 19 and first visible 12 give child 7.
            View lastVisibleView = view.getChildAt(view.getLastVisiblePosition() - view.getFirstVisiblePosition());
            if (lastVisibleView != null && view.getHeight() >= lastVisibleView.getBottom()) {
                return true;
            }
        }
        return false;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    /**
     * 将网络响应解析成表情列表。
     *
     * @param emojiSource 来源地址。
     * @param response    网络响应。
     * @return 表情动图列表。
     */
    ArrayList<EmojiModel> parseEmojis(String emojiSource, String response) {
        ArrayList<EmojiModel> items = new ArrayList<>();
        // DOUTULA scrapes HTML, while the other two parse JSON of two different shapes; any other
        // source returns an empty list and leaves hasData unchanged.
        int source = SettingModel.getSourceByUrl(emojiSource);
        switch (source) {
            case SettingModel.DOUTULA: {
                // 从网页中提取 data-original 属性里的图片地址
                while (response.contains("data-original=\"")) {
                    // 15 is the length of the text data-original=" so the string now begins at the
                    // URL. The loop removes one match per pass and ends when none are left, or at a
                    // URL with no closing quote.
                    response = response.substring(response.indexOf("data-original=\"") + 15);
                    if (response.indexOf("\"") < 0) break;
                    String url = response.substring(0, response.indexOf("\""));
                    EmojiModel model = new EmojiModel();
                    // Scraped entries have no caption, so the title is left empty.
                    model.mTitle = "";
                    model.mUrl = url;
                    items.add(model);
                }
                break;
            }
            case SettingModel.BIAO_QING_BAO_DA_QUAN: {
                // Gson returns null for an empty response, which the check below handles.
                // Malformed JSON throws JsonSyntaxException to the caller.
                BQBDQEmojiResults results = gson.fromJson(response, BQBDQEmojiResults.class);
                // Requires ok to be true and a non-empty result list. Otherwise control breaks to
                // the shared hasData = false below.
                if (results != null && results.ok && results.result != null && !results.result.isEmpty()) {
                    hasData = true;
                    for (BQBDQEmojiResults.ResultBean bean : results.result) {
                        EmojiModel model = new EmojiModel();
                        model.mTitle = bean.desc;
                        model.mUrl = bean.url;
                        items.add(model);
                    }
                    return items;
                }
                break;
            }
            case SettingModel.jiefu: {
                JIEFUEmojiResults results = gson.fromJson(response, JIEFUEmojiResults.class);
                // Applies the same rule with this source's field names: a true result flag and a
                // non-empty data list, with name and gifPath mapped to the title and URL.
                if (results != null && results.result && results.data != null && !results.data.isEmpty()) {
                    hasData = true;
                    for (JIEFUEmojiResults.DataBean bean : results.data) {
                        EmojiModel model = new EmojiModel();
                        model.mTitle = bean.name;
                        model.mUrl = bean.gifPath;
                        items.add(model);
                    }
                    return items;
                }
                break;
            }
            default:
                return items;
        }
        // Reached only by DOUTULA, or when a JSON source had no usable results.
        hasData = false;
        return items;
    }

    public static void clearDirectory(File directory) {
        // Deletes only the entries directly inside the directory. Each delete result is ignored,
        // and a subdirectory that is not empty is not removed. listFiles returns null for a path
        // that is not a readable directory.
        if (directory != null && directory.exists()) {
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }
}
