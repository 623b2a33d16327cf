/*
 * Builds and drives a small horizontal strip of emoji suggestions that floats at the bottom of the
 * chat input area. attach must run first. It opens the plugin package's resources, finds the
 * EditText inside the input view by reflection, and registers SearchTextWatcher and
 * LayoutChangeListener. showPanel builds the strip once and afterwards only moves its bottom
 * margin. parseResults turns a search response into EmojiModel items for EmojiAdapter, whose rows
 * load images through ImageLoadingCallback and send the chosen emoji through
 * FloatEmojiClickListener. Those listener classes share this panel's state, such as lastQuery, the
 * handler and the cached bitmaps, through package-private fields.
 */
package app.hook.emojihook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.robv.android.xposed.XposedHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import x.hook.emojihook.model.BQBDQEmojiResults;
import x.hook.emojihook.model.EmojiModel;
import x.hook.emojihook.model.JIEFUEmojiResults;
import x.hook.emojihook.model.SettingModel;

public class FloatEmojiPanel {
    /**
     * Host app context taken from the input view in attach; it is used to build and inflate every
     * view of the strip.
     */
    Context context;
    /**
     * Context of the plugin package, used only to read its layouts and drawables by name.
     */
    Context pluginContext;
    EmojiHook hook;
    RecyclerView recyclerView;
    RelativeLayout panelLayout;
    EmojiAdapter adapter;
    private Bitmap closeBitmap;
    private Bitmap gifIconBitmap;
    /**
     * loadingBitmap and failBitmap start null. ImageLoadingCallback decodes each one the first
     * time it is needed and then every row shares it.
     */
    Bitmap loadingBitmap;
    Bitmap failBitmap;
    EditText inputField;
    /**
     * Main-looper handler. SearchTextWatcher removes everything pending on it and posts its
     * delayed searches here.
     */
    Handler handler;
    /**
     * SearchTextWatcher schedules nothing when the new text equals this, and sets it back to null
     * whenever it hides the strip.
     */
    String lastQuery;
    String fromUserName;
    String currentSource;
    String toUserName;
    private Gson gson = new Gson();
    /**
     * Strip height in pixels, set to 80 dp in attach. Loading and fail placeholders are sized from
     * it.
     */
    int panelHeight;
    public FloatEmojiPanel(EmojiHook hook) {
        this.hook = hook;
    }
    /**
     * Multiplies by the display density and adds 0.5 so the int cast rounds to the nearest pixel.
     * For example, 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, which is cast to 14.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The parser is chosen by the source type that SettingModel derives from the request URL, and
     * the result is always a new list. An unknown type, or a response with no hits, gives an empty
     * list. Doutula replies are scanned as HTML text, while the other two sources are read as JSON
     * with Gson.
     */
    ArrayList<EmojiModel> parseResults(String source, String text){
        ArrayList<EmojiModel> data = new ArrayList<>();
        int sourceType = SettingModel.getSourceByUrl(source);
        switch (sourceType){
            case SettingModel.DOUTULA:
                while (text.contains("data-original=\"")) {
                    // Only the data-original=" form is read; a URL with no closing quote ends the
                    // scan and keeps what was found before it.
                    int pos = text.indexOf("data-original=\"")+"data-original=\"".length();
                    // Cutting the text just past the marker lets the next loop pass find the
                    // following marker. For example, with a data-original="x.gif" b, pos lands on
                    // x, and the closing quote then sits at index 5, giving the URL x.gif.
                    text = text.substring(pos);
                    int pos2 = text.indexOf("\"");
                    if (pos2 < 0) break;
                    String url = text.substring(0, pos2);
                    EmojiModel model = new EmojiModel();
                    model.mTitle = "";
                    model.mUrl = url;
                    data.add(model);
                }
                break;
            case SettingModel.BIAO_QING_BAO_DA_QUAN:
                BQBDQEmojiResults result1 = gson.fromJson(text, BQBDQEmojiResults.class);
                // A null parse or a false ok flag yields no items. The list check also covers a
                // null or empty result field.
                if(result1 != null && result1.ok){
                    List<BQBDQEmojiResults.ResultBean> datas = result1.result;
                    if(datas != null &&!datas.isEmpty()){
                        for (BQBDQEmojiResults.ResultBean dat : result1.result) {
                            EmojiModel model = new EmojiModel();
                            model.mTitle = dat.desc;
                            model.mUrl = dat.url;
                            data.add(model);
                        }
                    }
                }
                break;
            case SettingModel.jiefu:
                // Same shape as the case above, except that success is the boolean result field
                // and each item's URL comes from gifPath.
                JIEFUEmojiResults result2 = gson.fromJson(text, JIEFUEmojiResults.class);
                if(result2 != null && result2.result){
                    List<JIEFUEmojiResults.DataBean> datas = result2.data;
                    if(datas != null &&!datas.isEmpty()){
                        for (JIEFUEmojiResults.DataBean dat : result2.data) {
                            EmojiModel model = new EmojiModel();
                            model.mTitle = dat.name;
                            model.mUrl = dat.gifPath;
                            data.add(model);
                        }
                    }
                }
                break;
        }
        return  data;
    }

    /**
     * Child views are looked up by tag, not id, so the float_item layout must carry the tags
     * image, gif_icon and collection_icon. The gif badge bitmap from attach is set once per holder
     * and is only shown or hidden later.
     */
    class EmojiViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView imageView;
        ImageView gifIcon;
        ImageView collectIcon;

        public EmojiViewHolder(View view) {
            super(view);
            rootView = view;
            imageView = view.findViewWithTag("image");
            gifIcon = view.findViewWithTag("gif_icon");
            collectIcon = view.findViewWithTag("collection_icon");
            gifIcon.setImageBitmap(gifIconBitmap);
        }
    }

    /**
     * Adapter for the horizontal strip. getItemCount treats a null list as empty, and setItems
     * replaces the list without notifying, so the caller must refresh the view.
     */
    public class EmojiAdapter extends RecyclerView.Adapter<EmojiViewHolder>{
        // Owning panel, reached by the item and image listeners.
        final FloatEmojiPanel panel = FloatEmojiPanel.this;
        private ArrayList<EmojiModel>items;

        @Override
        public int getItemCount() {
            return items==null?0:items.size();
        }

        public void setItems(ArrayList<EmojiModel> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(EmojiViewHolder holder, int position) {
            EmojiModel model =  items.get(position);
            holder.rootView.setOnClickListener(new FloatEmojiClickListener(this, model));
            // The URL stored as the image tag lets ImageLoadingCallback ignore results meant for
            // an item this recycled holder no longer shows.
            holder.imageView.setTag(model.mUrl);
            // Both badges start hidden. gifIcon comes back only when a .gif finishes loading, and
            // collectIcon stays hidden in this panel.
            holder.gifIcon.setVisibility(View.GONE);
            holder.collectIcon.setVisibility(View.GONE);
            // loadImage is used with a listener, so the callback, not the loader, puts each bitmap
            // into the row.
            ImageLoader.getInstance().loadImage(model.mUrl,new ImageLoadingCallback(this, holder));
        }

        @Override
        public  FloatEmojiPanel.EmojiViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
            // The host context inflates the view, but the layout parser comes from the plugin
            // resources, because the layout lives in the plugin package.
            View rootView = LayoutInflater.from(context).inflate(pluginContext.getResources().getLayout(getResourceId("float_item","layout")), parent, false);
            return  new EmojiViewHolder (rootView);
        }
    }

    /**
     * After the first call this only updates the bottom margin, and requests layout only if the
     * margin changed. The first call builds a translucent RelativeLayout holding a full-size
     * horizontal RecyclerView and a 30 dp close icon pinned to the top right.
     */
    void showPanel(final Context context, int bottomMargin) {
        if (panelLayout != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panelLayout.getLayoutParams();
            if (params.bottomMargin != bottomMargin) {
                params.gravity = Gravity.BOTTOM;
                params.setMargins(0, 0, 0, bottomMargin);
                panelLayout.requestLayout();
            }
            return;
        }
        // Full width; height is fixed to panelHeight.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
        params.gravity = Gravity.BOTTOM;
        params.setMargins(0, 0, 0, bottomMargin);
        int padding = dpToPx(context, 5);
        panelLayout = new RelativeLayout(context);
        // ARGB black at 0x80 of 0xFF alpha, so the chat behind shows through at about half
        // strength.
        panelLayout.setBackgroundColor(0x80000000);
        recyclerView = new RecyclerView(context);
        recyclerView.setPadding(0, padding, 0, padding);
        LinearLayoutManager layoutManager =new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EmojiAdapter();
        recyclerView.setAdapter(adapter);
        // The same 5 dp goes on the left and right of every item, so neighbours sit 10 dp apart.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(this,padding));
        panelLayout.addView(recyclerView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView closeIcon = new ImageView(context);
        closeIcon.setPadding(padding, padding, padding, padding);
        closeIcon.setImageBitmap(closeBitmap);
        closeIcon.setOnClickListener(new PanelCloseListener(this));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(dpToPx(context, 30), dpToPx(context, 30));
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        panelLayout.addView(closeIcon,params2);
        panelLayout.setLayoutParams(params);
    }

    /**
     * Looks the resource up by name and type inside the plugin package. getIdentifier returns 0
     * when no such resource exists.
     */
    final int getResourceId(String name, String type) {
        return pluginContext.getResources().getIdentifier(name, type, pluginContext.getPackageName());
    }

    /**
     * Sets context, panelHeight, pluginContext, the gif and close bitmaps and the handler, which
     * showPanel, the adapter and the listeners all read later.
     */
    public void attach(final View inputView) {
        try{
            context = inputView.getContext();
            panelHeight  = dpToPx(context, 80);
            // CONTEXT_IGNORE_SECURITY lets the host process open the plugin package's context so
            // its resources can be read.
            pluginContext = context.createPackageContext("x.hook.emojihook", Context.CONTEXT_IGNORE_SECURITY);
            gifIconBitmap = BitmapFactory.decodeResource(pluginContext.getResources(),getResourceId("gif","drawable"));
            closeBitmap = BitmapFactory.decodeResource(pluginContext.getResources(),getResourceId("close","drawable"));
            handler = new Handler(Looper.getMainLooper());
            // The EditText class is resolved in the host class loader from the configured name.
            // The first field on the input view of exactly that type is taken as the text field.
            Class<?> editTextClass = XposedHelpers.findClass(this.hook.config.inputViewClassName, inputView.getClass().getClassLoader());
            Field inputEditTextField = XposedHelpers.findFirstFieldByExactType(inputView.getClass(), editTextClass);
            inputField =(EditText) inputEditTextField.get(inputView);
            inputField.addTextChangedListener(new SearchTextWatcher(this,inputView));
            inputView.addOnLayoutChangeListener(new LayoutChangeListener(this));
        }catch(Throwable e){
            // sneakyThrow never returns normally; the throw keyword only lets this compile as a
            // method exit.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the original throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased at runtime, so a checked throwable leaves here without a throws
        // clause on attach.
        throw (T) thrown;
    }
}
