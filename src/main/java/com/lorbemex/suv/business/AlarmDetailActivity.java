/*
 * Shows stored alarm records grouped by date, device name or type, with pull-to-refresh and edit,
 * select-all, cancel and delete controls. onCreate builds a bottom bar with three entries and
 * renders the list once with showAlarms("time"). showAlarms loads the records from alarmlog.xml
 * through AlarmLogStore only once; groupAlarms then sorts them and splits runs of equal keys into
 * the shared groups list. Each group becomes a TitledListView in contentLayout, and itemViewMap
 * records which group view holds each AlarmLog. Refreshing runs on AlarmDetailRefreshThread and
 * AlarmDetailLoadThread, each of which is handed this activity.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.api.GetAlarmDetailRequest;
import com.lorbemex.suv.api.ServerAddressResolver;
import com.lorbemex.suv.net.base.ResultListener;
import com.lorbemex.suv.device.AlarmLog;
import com.lorbemex.suv.device.AlarmLogComparator;
import com.lorbemex.suv.device.AlarmLogStore;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.business.views.LogAdapter;
import com.lorbemex.suv.business.views.TitledListListener;
import com.lorbemex.suv.business.views.TitledListView;
import com.lorbemex.views.ButtonBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class AlarmDetailActivity extends Activity implements OnRefreshListener {
    SwipeRefreshLayout refreshLayout;    /*需要自己实现onRefresh()方法(或者实现onRefreshListener中的方法)，该方法在下拉刷新的时候自动回调，
                                            是给用户提供手动下拉刷新的入口。*/
    Button returnButton;

    RelativeLayout deleteLayout;
    TextView deleteText;
    Button editButton;
    Button cancelButton;
    Button selectAllButton;
    ProgressDialog progressDialog;

    AlarmLogStore alarmLogStore;
    /**
     * Holds one ArrayList of AlarmLog per group, in display order. groupAlarms rebuilds it, and
     * showAlarms reverses it in place for time grouping.
     */
    private ArrayList groups = new ArrayList();
    LinearLayout contentLayout;
    private TitledListListener itemListener;
    TextView emptyTipView;
    private LogAdapter listAdapter;
    /**
     * Null means the records have not been loaded yet. showAlarms reads alarmLogStore only in that
     * case, so later calls regroup the same list unless the field is set back to null.
     */
    ArrayList alarmLogs = null;
    HashSet uniqueKeys = new HashSet();
    int selectedCount;

    ArrayList groupViews = new ArrayList();
    /**
     * Maps each displayed AlarmLog to the TitledListView that shows it. It is cleared and refilled
     * on every showAlarms call.
     */
    HashMap itemViewMap = new HashMap();
    private TitledListView currentGroupView;
    GetAlarmDetailRequest alarmRequest;
    PushSettings storage;

    private String title;
    private final String TAG = "AlarmDetailActivity";
    ServerAddressResolver resolver = new ServerAddressResolver();


    ResultListener queryCallback = new AlarmQueryCallback(this);

    boolean editing;
    /**
     * When true, each group adapter is put into select mode 1 as soon as it is created.
     */
    boolean groupExpanded = false;

    /**
     * Rebuilds the whole content area on every call, discarding the old group views instead of
     * updating them. An empty record list shows only emptyTipView.
     */
    final void showAlarms(String type) {
        itemViewMap.clear();
        groupViews.clear();
        contentLayout.removeAllViews();
        if (alarmLogs == null)
            alarmLogs = alarmLogStore.load();

        // Checked before grouping because groupAlarms reads element 0 and needs at least one
        // record.
        if (alarmLogs.size() == 0)
            contentLayout.addView(emptyTipView);
        else {
            if (type.equals("time")) {
                groupAlarms("time");

                // 按时间分组后倒序显示
                ArrayList tempList = new ArrayList();
                for (int i = 0; i < groups.size(); i++) {

                    tempList.add((ArrayList) groups.get(groups.size() - 1 - i));
                }

                // tempList holds the same inner lists, so groups must be cleared before addAll or
                // every group would appear twice.
                groups.clear();
                groups.addAll(tempList);
                tempList.clear();

            } else if (type.equals("dev")) {
                groupAlarms("dev");
            }
            else if (type.equals("type")) {
                groupAlarms("type");
            }
            contentLayout.removeAllViews();
            ArrayList logList;
            for (Iterator groupIterator = groups.iterator(); groupIterator.hasNext(); ) {
                logList = (ArrayList) groupIterator.next();
                Log.e("logList size", logList.size() + "");
                if (type.equals("time"))
                {
                    // groupAlarms adds a record to every group it creates, so element 0 always
                    // exists, and its key titles the whole group.
                    title = ((AlarmLog) logList.get(0)).getDate();
                    System.out.println("title===" + title);
                    listAdapter = new LogAdapter(this, logList, "time");
                }
                else if (type.equals("dev")) {
                    title = ((AlarmLog) logList.get(0)).getDevName();
                    listAdapter = new LogAdapter(this, logList, "dev");
                }
                else if (type.equals("type")) {
                    title = ((AlarmLog) logList.get(0)).getType();
                    listAdapter = new LogAdapter(this, logList, "type");
                }

                currentGroupView = new TitledListView(this, title, itemListener);
                if (groupExpanded)
                    listAdapter.setSelectMode(1);
                currentGroupView.setAdapter(listAdapter);
                AlarmLog alarmLog;
                // The put sits in the loop's update clause, so it runs after the body reads each
                // record and maps every record in this group to currentGroupView.
                for (Iterator logIterator = logList.iterator(); logIterator.hasNext(); itemViewMap.put(alarmLog, currentGroupView))
                    alarmLog = (AlarmLog) logIterator.next();

                contentLayout.addView(currentGroupView.getView());
                groupViews.add(currentGroupView);
            }
        }
    }

    /**
     * Requires alarmLogs to be non-empty, which showAlarms guarantees. It sorts alarmLogs in place
     * with an AlarmLogComparator for the same key, then walks the list once, starting a new group
     * whenever a record's key differs from the previous one. Keys are compared with equals, and
     * the sort puts equal keys next to each other, so each key ends up in one group.
     */
    private void groupAlarms(String type) {
        groups.clear();
        // 按指定字段排序，再把相邻字段相同的记录分为一组
        AlarmLogComparator comp = new AlarmLogComparator(type);


        Collections.sort(alarmLogs, comp);
        String currentTitle;
        Iterator iterator;

        if (type.equals("time")) {

            currentTitle = ((AlarmLog) alarmLogs.get(0)).getDate();
            ArrayList alog;
            alog = new ArrayList();
            groups.add(alog);
            AlarmLog alarm;
            // currentTitle is updated in the update clause after each record, so every comparison
            // is against the previous record's date. For example, dates a, a, b give [a, a] and
            // [b].
            for (iterator = alarmLogs.iterator(); iterator.hasNext(); currentTitle = alarm.getDate()) {
                alarm = (AlarmLog) iterator.next();
                if (alarm.getDate().equals(currentTitle)) {
                    alog.add(alarm);
                    continue;
                }
                alog = new ArrayList();
                groups.add(alog);
                alog.add(alarm);
            }

            return;
        } else if (type.equals("dev")) {
            currentTitle = ((AlarmLog) alarmLogs.get(0)).getDevName();
            ArrayList alog;

            // If the first record's device name is null, no group is created and groups stays
            // empty, so showAlarms adds no group views.
            if (currentTitle != null) {
                alog = new ArrayList();
                groups.add(alog);
                AlarmLog alarm;
                for (iterator = alarmLogs.iterator(); iterator.hasNext(); currentTitle = alarm.getDevName()) {
                    alarm = (AlarmLog) iterator.next();
                    if (alarm.getDevName().equals(currentTitle)) {
                        alog.add(alarm);
                        continue;
                    }
                    alog = new ArrayList();
                    groups.add(alog);
                    alog.add(alarm);
                }

            }

        }
        else if (type.equals("type")) {
            currentTitle = ((AlarmLog) alarmLogs.get(0)).getType();
            ArrayList alog;
            alog = new ArrayList();
            groups.add(alog);
            AlarmLog alarm;

            for (iterator = alarmLogs.iterator(); iterator.hasNext(); currentTitle = alarm.getType()) {
                alarm = (AlarmLog) iterator.next();
                if (alarm.getType().equals(currentTitle)) {
                    alog.add(alarm);
                    continue;
                }
                alog = new ArrayList();
                groups.add(alog);
                alog.add(alarm);
            }

        }

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_detail_activity);
        // The store reads and writes alarmlog.xml. Both the store and the settings use the
        // application context rather than the activity.
        alarmLogStore = new AlarmLogStore(getApplicationContext(), "alarmlog.xml");
        storage = new PushSettings(getApplicationContext());
        // The resolver gets the stored push server address before any refresh thread starts.
        resolver.setUrl(storage.getPushServerAddress());
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.id_swipe_ly);


        refreshLayout.setOnRefreshListener(this);
        /*setColorScheme方法使用ProgressBar的配色方案，参数是一系列颜色值。
  配色方案在手动下拉或者自动刷新时进度条的颜色循环变化*/
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The start time is recorded just before AlarmDetailRefreshThread is started with this
        // activity.
        startTime = new Date().getTime();
        new AlarmDetailRefreshThread(this).start();



        LinearLayout bottomBarContainer = (LinearLayout) findViewById(R.id.bottom);
        ButtonBar bottomBar = new ButtonBar(this, R.drawable.tabf);
        bottomBar.setBarBackground(R.drawable.tabn);

        // The order of addText sets the tab order. selectFirst highlights the time entry, which
        // matches the showAlarms("time") call below.
        bottomBar.addText(getResources().getString(R.string.time), new AlarmDetailTimeClickListener(this));
        bottomBar.addText(getResources().getString(R.string.dev), new AlarmDetailDevClickListener(this));
        bottomBar.addText(getResources().getString(R.string.type), new AlarmDetailTypeClickListener(this));
        bottomBar.selectFirst();
        bottomBarContainer.addView(bottomBar.getLayout());

        contentLayout = (LinearLayout) findViewById(R.id.content);
        itemListener = new AlarmDetailItemClickListener(this);
        emptyTipView = new TextView(this);
        emptyTipView.setText(R.string.no_alarmlog_tip);
        emptyTipView.setTextSize(18);
        emptyTipView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        emptyTipView.setLayoutParams(layoutParams);
        // contentLayout, itemListener and emptyTipView are all assigned above this call, because
        // showAlarms uses each of them.
        showAlarms("time");

        progressDialog.setMessage(getResources().getString(
                R.string.alarm_reveive_ing));
        // The dialog is shown after the first local render, so the stored records are already laid
        // out underneath it.
        progressDialog.show();
        editButton = (Button) findViewById(R.id.btnEdit);
        selectAllButton = (Button) findViewById(R.id.btnAllSelect);
        selectAllButton.setOnClickListener(new AlarmDetailSelectAllListener(this));
        cancelButton = (Button) findViewById(R.id.btnCancel);
        deleteLayout = (RelativeLayout) findViewById(R.id.del);
        deleteText = (TextView) findViewById(R.id.tvDel);
        editButton.setOnClickListener(new AlarmDetailEditListener(this));
        cancelButton.setOnClickListener(new AlarmDetailCancelListener(this));
        deleteLayout.setOnClickListener(new AlarmDetailDeleteListener(this));
        returnButton = (Button) findViewById(R.id.btnReturn);
        returnButton.setOnClickListener(new AlarmDetailCloseListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*实现SwipeRefreshLayout类的接口SwipeRefreshLayout.OnRefreshListener，
    然后实现onRefresh()方法。onRefresh()方法在手动下拉时触发。*/
    @Override
    public void onRefresh() {
        // Each pull starts a new AlarmDetailLoadThread; nothing here prevents a second pull from
        // starting another thread while one is still running.
        new AlarmDetailLoadThread(this).start();

    }

    long startTime;

    @Override
    protected void onResume() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification with id 2 every time this screen comes back to the foreground.
        notificationManager.cancel(2);
        super.onResume();
    }
}
