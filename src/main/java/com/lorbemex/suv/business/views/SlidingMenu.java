/*
 * Builds the side menu view. The constructor inflates its layout into this view, looks up each row
 * and attaches a MenuClickListener. That listener reads back this view's context, recordSearch,
 * channel, arrow icons, sub-menu containers and listener on every click. Twelve icon views are
 * kept in icons, with matching drawable ids in iconResIds by index. loadIcons decodes those
 * bitmaps into the views, and recycleIcons frees them; after recycling, the views need a new
 * loadIcons before they draw again.
 */
package com.lorbemex.suv.business.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ANKO.ujet.suv.R;

public final class SlidingMenu extends RelativeLayout {
    /**
     * Public so the host can set it; sent with several launched screens as their channel extra,
     * starting at 0.
     */
    public int channel = 0;
    Context context;
    /**
     * Parallel to iconResIds: the view at index i shows the drawable at the same index. Both hold
     * exactly 12 entries, and loadIcons and recycleIcons visit each one. Adding an icon means
     * growing both arrays and filling both slots.
     */
    ImageView[] icons = new ImageView[12];
    int[] iconResIds = new int[12];
    LayoutInflater inflater = null;
    /**
     * Arrow images beside the two collapsible rows. MenuClickListener swaps their background
     * between menu_go and menu_go_down as the sub-menus open and close.
     */
    ImageView ycszIcon;
    ImageView helpIcon;
    RelativeLayout menuFunction0;
    RelativeLayout menuFunction00;
    RelativeLayout menuFunction1;
    RelativeLayout menuFunction2;
    RelativeLayout menuFunction3;
    RelativeLayout menuFunction4;
    RelativeLayout menuFunction5;
    RelativeLayout phoneHelp;
    RelativeLayout deviceHelp;
    RelativeLayout connectHelp;
    /**
     * Collapsible containers toggled by the menu_function5 and menu_function4 rows; neither gets a
     * click listener of its own.
     */
    RelativeLayout helpMenu;
    RelativeLayout ycszFunction;
    RelativeLayout ycszSystem;
    RelativeLayout ycszNetwork;
    RelativeLayout ycszImage;
    RelativeLayout ycszChannel;
    RelativeLayout menuRemote;
    /**
     * Public value sent under several extra keys to the screens MenuClickListener launches; starts
     * at 0.
     */
    public int recordSearch = 0;
    ImageView fileIcon;
    ImageView logIcon;
    ImageView alarmIcon;
    ImageView deviceIcon;
    ImageView soundIcon;
    ImageView monitorIcon;
    ImageView systemIcon;
    ImageView channelIcon;
    ImageView networkIcon;
    ImageView imageIcon;
    ImageView recordIcon;
    ImageView aboutIcon;
    /**
     * Receives the ycsz_tuxiangshezhi click; the constructor stores it without a null check.
     */
    MenuActionListener listener;

    public SlidingMenu(Context context, MenuActionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        // Inflating with this view as root attaches the layout's children to it, which is what
        // lets the following findViewById calls find them.
        this.inflater.inflate(R.layout.sliding_menu, this);
        this.ycszIcon = (ImageView) findViewById(R.id.image_ycsz);
        this.helpIcon = (ImageView) findViewById(R.id.image_helper);
        this.menuFunction0 = (RelativeLayout) findViewById(R.id.menu_function0);
        // Every entry shares one listener type, which branches on the view id.
        this.menuFunction0.setOnClickListener(new MenuClickListener(this));
        this.menuFunction00 = (RelativeLayout) findViewById(R.id.menu_function00);
        this.menuFunction00.setOnClickListener(new MenuClickListener(this));
        this.menuFunction1 = (RelativeLayout) findViewById(R.id.menu_function1);
        this.menuFunction1.setOnClickListener(new MenuClickListener(this));
        this.menuFunction2 = (RelativeLayout) findViewById(R.id.menu_function2);
        this.menuFunction2.setOnClickListener(new MenuClickListener(this));
        this.menuFunction3 = (RelativeLayout) findViewById(R.id.menu_function3);
        this.menuFunction3.setOnClickListener(new MenuClickListener(this));
        this.menuFunction4 = (RelativeLayout) findViewById(R.id.menu_function4);
        this.menuFunction4.setOnClickListener(new MenuClickListener(this));
        this.menuFunction5 = (RelativeLayout) findViewById(R.id.menu_function5);
        this.menuFunction5.setOnClickListener(new MenuClickListener(this));
        this.phoneHelp = (RelativeLayout) findViewById(R.id.phone_help);
        this.phoneHelp.setOnClickListener(new MenuClickListener(this));
        this.deviceHelp = (RelativeLayout) findViewById(R.id.device_help);
        this.deviceHelp.setOnClickListener(new MenuClickListener(this));
        this.connectHelp = (RelativeLayout) findViewById(R.id.connect_help);
        this.connectHelp.setOnClickListener(new MenuClickListener(this));
        // Visibility 8 is GONE, so the connect_help row starts hidden although its listener is
        // attached.
        this.connectHelp.setVisibility(8);
        // The two sub-menu containers are only looked up here; clicks on their parent rows decide
        // their visibility.
        this.helpMenu = (RelativeLayout) findViewById(R.id.help_menu);
        this.ycszFunction = (RelativeLayout) findViewById(R.id.ycsz_function);
        this.ycszSystem = (RelativeLayout) findViewById(R.id.ycsz_xitongshezhi);
        this.ycszSystem.setOnClickListener(new MenuClickListener(this));
        this.ycszNetwork = (RelativeLayout) findViewById(R.id.ycsz_wangluoshezhi);
        this.ycszNetwork.setOnClickListener(new MenuClickListener(this));
        this.ycszImage = (RelativeLayout) findViewById(R.id.ycsz_tuxiangshezhi);
        this.ycszImage.setOnClickListener(new MenuClickListener(this));
        this.ycszChannel = (RelativeLayout) findViewById(R.id.ycsz_tongdaoshezhi);
        this.ycszChannel.setOnClickListener(new MenuClickListener(this));
        this.menuRemote = (RelativeLayout) findViewById(R.id.menu_function_remote);
        this.menuRemote.setOnClickListener(new MenuClickListener(this));
        // Each icon is stored both in its own field and in icons. The index, not the field name,
        // decides which drawable loadIcons puts into it.
        this.fileIcon = (ImageView) findViewById(R.id.wjgl);
        this.icons[0] = this.fileIcon;
        this.iconResIds[0] = R.drawable.wjgl;
        this.logIcon = (ImageView) findViewById(R.id.lxjs);
        this.icons[1] = this.logIcon;
        this.iconResIds[1] = R.drawable.lxjs;
        this.alarmIcon = (ImageView) findViewById(R.id.bjsz);
        this.icons[2] = this.alarmIcon;
        this.iconResIds[2] = R.drawable.bjsz;
        this.deviceIcon = (ImageView) findViewById(R.id.bdsz);
        this.icons[3] = this.deviceIcon;
        this.iconResIds[3] = R.drawable.bdsz;
        this.soundIcon = (ImageView) findViewById(R.id.tssz);
        this.icons[4] = this.soundIcon;
        this.iconResIds[4] = R.drawable.tssz;
        this.monitorIcon = (ImageView) findViewById(R.id.ycyk);
        this.icons[5] = this.monitorIcon;
        this.iconResIds[5] = R.drawable.ycyk;
        this.systemIcon = (ImageView) findViewById(R.id.ycsz);
        this.icons[6] = this.systemIcon;
        this.iconResIds[6] = R.drawable.ycsz;
        this.channelIcon = (ImageView) findViewById(R.id.xtsz);
        this.icons[7] = this.channelIcon;
        this.iconResIds[7] = R.drawable.xtsz;
        this.networkIcon = (ImageView) findViewById(R.id.tongdaoshezhi);
        this.icons[8] = this.networkIcon;
        this.iconResIds[8] = R.drawable.tongdaoshezhi;
        this.imageIcon = (ImageView) findViewById(R.id.wlsz);
        this.icons[9] = this.imageIcon;
        this.iconResIds[9] = R.drawable.wlsz;
        this.recordIcon = (ImageView) findViewById(R.id.txsz);
        this.icons[10] = this.recordIcon;
        this.iconResIds[10] = R.drawable.txsz;
        this.aboutIcon = (ImageView) findViewById(R.id.bz);
        this.icons[11] = this.aboutIcon;
        this.iconResIds[11] = R.drawable.bz;
    }

    public final void loadIcons() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A 102400-byte scratch buffer for decoding. RGB_565 stores 2 bytes per pixel with no
        // alpha, instead of 4 for ARGB_8888.
        options.inTempStorage = new byte[102400];
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Each icon gets a new Bitmap decoded from the raw resource at the same index. Bitmaps
        // already shown are replaced here, not recycled.
        for (int i = 0; i < this.icons.length; i++) {
            this.icons[i].setImageBitmap(BitmapFactory.decodeStream(this.context.getResources().openRawResource(this.iconResIds[i]), null, options));
        }
    }

    public final void recycleIcons() {
        for (int i = 0; i < this.icons.length; i++) {
            // The cast expects a BitmapDrawable, which setImageBitmap in loadIcons produces. Views
            // without a drawable are skipped.
            BitmapDrawable b = (BitmapDrawable) this.icons[i].getDrawable();
            if (b != null) {
                Bitmap bmp = b.getBitmap();
                if (bmp != null) {
                    // The views still point at the recycled bitmaps, and drawing a recycled bitmap
                    // throws, so loadIcons has to run again before the menu is drawn.
                    bmp.recycle();
                }
            }
        }
    }
}
