/*
 * Shows the collected items for the stored user id in a pull-to-refresh list that loads pages of
 * up to 30 items from the server, and lets the user open or delete an entry. Each fetch or delete
 * runs on a background thread and reports back to the handler with a message code: 0 for network
 * failure, 1 for a loaded page, 2 for no data, -1 for unparseable JSON, 5 for a successful delete
 * and 6 for a failed delete. Because of this, the list, adapter and footer are only changed on the
 * main thread. onResume, pull-to-refresh and a successful delete restart from page 1, and
 * scrolling to the bottom after a full page asks for the next page. A long press stores the item's
 * type and key, and a confirm dialog then calls the matching delete endpoint.
 */
package com.albetia.youpu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;
import com.albetia.youpu.adapter.MyCollectAdapter;
import com.albetia.youpu.common.UserInfoUtils;
import com.albetia.youpu.data.PageDataManage;
import com.albetia.youpu.data.PageJsonParse;
import com.albetia.youpu.model.MyCollectListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectActivity extends Activity {
    private Button backButton;
    private TextView titleTextView;
    private RefreshListView listView;

    private ProgressDialog progressDialog;


    /**
     * Counted from 1 and sent with each fetch; the scroll listener increments it, and onResume,
     * pull-to-refresh and a successful delete set it back to 1.
     */
    private int index = 1;// 记录当前页数
    /**
     * Number of items the last loaded page returned, 0 while a later page is loading. 30 marks a
     * full page.
     */
    private int pageCount = 0; // 记录 一页 页面个数
    /**
     * Shared with the adapter; created once in onResume and afterwards only cleared or refilled on
     * the main thread, so the adapter keeps reading the same instance.
     */
    private List<MyCollectListModel> list;
    private MyCollectAdapter adapter;

    private View listBottomView;
    /**
     * Adapter index just past the last visible data row, with header and footer excluded; set by
     * onScroll and compared with the adapter count to detect the bottom.
     */
    private int visibleCount = 0;// 最后一条可见Item的值
    private Intent intent;
    private String userid = "";
    /**
     * classid and id hold the type and key of the item picked by the last long press, and the
     * delete thread reads them.
     */
    private int classid = 1;
    private String id = "";

    /**
     * Created while the activity is constructed on the main thread, so its messages run there;
     * every message first dismisses the loading dialog if it is still showing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog != null
                    && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case 0:// 用于访问网络失败 访问服务器失败
                    listView.onRefreshComplete();
                    if (list != null && list.size() == 0) {
                        // An adapter over the empty list is attached only when nothing has loaded
                        // yet, so the list view has an adapter even after a failed first load.
                        adapter = new MyCollectAdapter(
                                CollectActivity.this, list);
                        listView.setAdapter(adapter);
                    }
                    TipUtils.showToast(CollectActivity.this, R.string.net_error);
                    // A failed load-more drops the footer, and pageCount stays 0 from the scroll
                    // listener, so no further load-more is tried until page 1 is reloaded.
                    if (index > 1) {
                        listView.removeFooterView(listBottomView);
                    }
                    break;
                case 1:// 用于访问网络成功 刷新新
                    // A page asked for before a later refresh or load-more is dropped.
                    if (msg.arg1 != index) {
                        break;
                    }
                    // The size of the page just fetched drives the footer handling and the
                    // scroll-to-load check. A first-page load replaces the list instead of
                    // appending to it, so a pull-to-refresh or reload does not duplicate items.
                    ArrayList<MyCollectListModel> page = (ArrayList<MyCollectListModel>) msg.obj;
                    pageCount = page.size();
                    if (index == 1) {

                        if (list != null && list.size() > 0) {
                            list.clear();
                        }
                    }
                    list.addAll(page);
                    listView.onRefreshComplete();
                    // The footer is added only after a full first page, and any short page removes
                    // it; for example, pages of 30 then 12 items show the footer after the first
                    // page and drop it after the second.
                    if (index == 1 && pageCount == 30
                            && listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(listBottomView);
                        listBottomView.setVisibility(View.VISIBLE);
                    }
                    if (pageCount < 30) {
                        listView.removeFooterView(listBottomView);
                    }
                    // The first page to arrive creates and attaches the adapter, and later pages
                    // only notify it because it already wraps the same list.
                    if (adapter == null) {
                        adapter = new MyCollectAdapter(CollectActivity.this,
                                list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:// 用于访问网络返回无数据
                    listView.onRefreshComplete();
                    if (list != null && list.size() == 0) {
                        adapter = new MyCollectAdapter(
                                CollectActivity.this, list);
                        listView.setAdapter(adapter);
                    }
                    // Page 1 with no data means the collection is empty, while a later page means
                    // the end was reached.
                    if (index == 1) {
                        TipUtils.showToast(CollectActivity.this, R.string.no_data);
                    } else {
                        TipUtils.showToast(CollectActivity.this, R.string.no_more_data);
                    }
                    if (index > 1) {
                        listView.removeFooterView(listBottomView);
                    }
                    break;
                case -1:// 用于解析服务器返回数据异常
                    listView.onRefreshComplete();
                    if (list != null && list.size() == 0) {
                        adapter = new MyCollectAdapter(
                                CollectActivity.this, list);
                        listView.setAdapter(adapter);
                    }
                    TipUtils.showToast(CollectActivity.this, R.string.parse_error);
                    if (index > 1) {
                        listView.removeFooterView(listBottomView);
                    }
                    break;
                // After a successful delete, the list is emptied and reloaded from page 1, so the
                // removed item disappears without any local bookkeeping.
                case 5:
                    if (list != null && list.size() > 0) {
                        list.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    index = 1;
                    getCollectList();
                    break;

                // A delete that got no response or a code other than "100" leaves the list
                // untouched and only shows a toast.
                case 6:
                    TipUtils.showToast(CollectActivity.this, R.string.service_fail);

                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marry);
        initView();
        initValues();
        initListeners();
    }

    private void initView() {
        backButton = (Button) findViewById(R.id.bn_busin_back);
        titleTextView = (TextView) findViewById(R.id.tv_busin_title);
        listView = (RefreshListView) findViewById(R.id.rlv_marry);
        // Inflated once and reused, because the handler adds and removes this same view as the
        // footer.
        listBottomView = LayoutInflater.from(this).inflate(
                R.layout.view_list_bottom, null);

    }

    private void initValues() {
        titleTextView.setText(R.string.my_collect);
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0,
                                             int scrollState) {
                // 当visibleCount==adapter.getCount()时，表明已经滑倒最底端了
                // 同时scrollState==0表示滑动停止了
                if (adapter != null && visibleCount == adapter.getCount() &&
                        scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && pageCount == 30) {
                    pageCount = 0;
                    index++;
                    getCollectList();


                }


            }

            @Override
            public void onScroll(AbsListView arg0, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 获取第一条Item的值
                listView.setFirstVisibleItem(firstVisibleItem);
                // 可见Item的末尾位置，减去刷新头和底部View
                visibleCount = firstVisibleItem + visibleItemCount - 2;
            }
        });
        listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {


                // The current items stay on screen until page 1 returns, and the handler then
                // clears them before adding the new page.
                index = 1;
                getCollectList();


            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // 下拉刷新ListView会有HeaderView 所以第一条Item是位置是1 而Adapter中的数据都
                // 是从0位置开始 所以Adapter要把点击位置-1
                if (arg2 == 0) {
                    // 用户点击到了HeaderView
                    listView.onRefreshComplete();

                } else if (arg2 == (list.size() + 1)) {
                    // 用户点击到了FooterView

                } else {

                    // The item's type string is parsed to an int and passed as classid along with
                    // its key; every type opens the same detail screen.
                    int type = Integer.parseInt(list.get(arg2 - 1).getType());
                    intent = new Intent(CollectActivity.this, HotelDetailActivity.class);
                    intent.putExtra("id", list.get(arg2 - 1).getKeyID());
                    intent.putExtra("classid", type);
                    startActivity(intent);


                }


            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long-press uses the same header offset as clicks, and the header and footer hold
                // no item. The type and key are stored for the confirm dialog, which sends them to
                // delCollect().
                if (position == 0 || position == (list.size() + 1)) {
                    return false;
                }
                classid = Integer.parseInt(list.get(position - 1).getType());
                // The qualifier is needed because the listener's own id parameter hides the field.
                CollectActivity.this.id = list.get(position - 1).getKeyID();
                getBackDialog();
                return true;
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        index = 1;
        pageCount = 0;
        // The user id is read again on every resume, so fetches and deletes use the currently
        // stored value.
        userid = UserInfoUtils.getUserProperty(this, UserInfoUtils.USER_ID);


        // The existing list is cleared rather than replaced, because the adapter from an earlier
        // visit still holds this instance.
        if (list == null) {
            list = new ArrayList<MyCollectListModel>();
        } else if (list.size() > 0) {
            list.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // The dialog is cancelable (last argument true), so it may already be gone when the
        // handler checks isShowing.
        progressDialog = ProgressDialog.show(CollectActivity.this, "",
                getString(R.string.please_wait), true, true);
        getCollectList();


    }

    private void getCollectList() {
        Log.i("9", "userid-" + userid);
        // The page is captured before the thread starts and returned as arg1, so the handler can
        // drop the reply if index has changed, for example after a refresh while page 2 was still
        // loading.
        final int page = index;
        new Thread() {

            public void run() {
                super.run();
                ArrayList<MyCollectListModel> arrayList = new ArrayList<MyCollectListModel>();
                // A null result means no response and is reported as code 0.
                String result = new PageDataManage().getCollect(userid, page);
                if (result == null) {//网络异常
                    handler.sendEmptyMessage(0);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only the code "100" counts as success; any other code sends 2, and a
                        // missing field or bad JSON throws and sends -1.
                        if (jsonObject.getString("code").equals("100")) {
                            arrayList = new PageJsonParse().getCollect(jsonObject.getString("result"));
                            // The page goes to the handler, which changes the list on the UI thread.
                            handler.sendMessage(handler.obtainMessage(1, page, 0, arrayList));
                        } else {

                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        handler.sendEmptyMessage(-1);
                        e.printStackTrace();
                    }


                }

            }


        }.start();


    }

    /**
     * The dialog asks for confirmation before deleting; only the positive button calls delCollect,
     * and cancel just closes the dialog.
     */
    public void getBackDialog() {

        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle(getString(R.string.tishi));
        build.setMessage(getString(R.string.del_collect));
        build.setPositiveButton(getString(R.string.sure),
                new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        delCollect();

                    }
                });
        build.setNegativeButton(getString(R.string.cancle),
                new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        build.create().show();


    }

    /**
     * Runs off the main thread and reports only through the handler: 5 on code "100", 6 on no
     * response or another code, and -1 on unparseable JSON.
     */
    private void delCollect() {

        new Thread() {

            public void run() {
                super.run();

                String result = "";
                // classid values 1, 2 and 3 choose the hotel, company and photo delete calls
                // respectively, each sent with the stored user id and key.
                switch (classid) {
                    case 1:


                        result = new PageDataManage().delHotelCollect(userid, id);
                        break;
                    case 2:

                        result = new PageDataManage().delCompanyCollect(userid, id);
                        break;
                    case 3:

                        result = new PageDataManage().delPhotoCollect(userid, id);
                        break;

                }
                if (result == null) {//网络异常
                    handler.sendEmptyMessage(6);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getString("code").equals("100")) {
                            handler.sendEmptyMessage(5);
                        } else {

                            handler.sendEmptyMessage(6);
                        }
                    } catch (JSONException e) {
                        handler.sendEmptyMessage(-1);
                        e.printStackTrace();
                    }


                }

            }


        }.start();


    }


}
