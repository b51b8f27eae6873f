/*
 * Shows the home screen: a banner pager, four purchase and supply counters, and one
 * pull-to-refresh list whose adapter swaps between a fabric tab and a purchase tab. Each tab has
 * its own item list, page number and optional search text. Pull-down reloads the checked tab's
 * first page with no search. Pull-up appends the next page, using the stored search text when one
 * is set. The search callbacks from the embedded MainHomeHeadSearch replace a tab's items and
 * check that tab. A touch interceptor and the return button animate the list container's top
 * margin between 0 and its layout value, and counter taps ask the host activity for another page.
 */
package com.taltatra.search.surface.fragment;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.HomeListFabricBeans;
import com.taltatra.search.bean.HomeListFrabricBean;
import com.taltatra.search.bean.HomeListPurchaseBean;
import com.taltatra.search.bean.HomeListPurchaseBeans;
import com.taltatra.search.bean.HomeNumberBean;
import com.taltatra.search.bean.HomePagerBean;
import com.taltatra.search.bean.HomePagerBeans;
import com.taltatra.search.library.carrousel.AutoCarrousel;
import com.taltatra.search.surface.adapter.HomeListFabricAdapter;
import com.taltatra.search.surface.adapter.HomeListPurchaseAdapter;
import com.taltatra.search.surface.adapter.HomePagerAdapter;
import com.taltatra.search.surface.fragment.MainHomeHeadSearch.SearchCallback;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.HttpUtils;
import com.taltatra.search.utils.HttpUtils.JsonConnectionListener;
import com.taltatra.search.view.RefreshableListView;
import com.taltatra.search.view.RefreshableListView.DispatchTouchEventIntercept;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class MainHome extends AppBaseFragment implements OnRefreshListener2<ListView>,
        OnClickListener, OnCheckedChangeListener, SearchCallback {
    /**
     * Implemented by the host activity so the counter taps can ask it to show another page by
     * index.
     */
    public interface OnSelectPage {
        void onSelectPage(int index);
    }
    private int vpPagerId = R.id.home_pager;
    private ViewPager vpPager;
    private ArrayList<HomePagerBean> pagerDatas = new ArrayList<HomePagerBean>();
    private CirclePageIndicator ciIndicator;

    /**
     * Page of the fabric tab last requested: pull-down and search reset it to 0, and each pull-up
     * adds one before requesting. So after a reset and two pull-ups the list holds the items of
     * pages 0, 1 and 2, up to 10 each.
     */
    private int fabricPage = 0, fabricPageSize = 10;
    /**
     * Backs fabricAdapter; it is cleared and refilled in place, never replaced, so the adapter
     * built in onCreateView keeps seeing the current items.
     */
    private ArrayList<HomeListFrabricBean> fabricDatas = new ArrayList<HomeListFrabricBean>();
    private int purchasePage = 0, purchasePageSize = 10;
    private ArrayList<HomeListPurchaseBean> purchaseDatas = new ArrayList<HomeListPurchaseBean>();
    /**
     * The search text a tab's list shows the results of, so that pull-up pages through them; null
     * while the tab shows the plain list, as after a pull-down.
     */
    private String fabricSearch, purchaseSearch;

    private View listContainer;
    /**
     * Top margin the layout gives the list container, read once in onCreateView; the animations
     * move the margin between this resting value and 0.
     */
    private int listContainerTop;
    private int rgChoiceId = R.id.home_rgchoice, rbFabricId = R.id.home_fabric,
            rbPurchaseId = R.id.home_purchase;
    private RadioGroup rgChoice;
    private RadioButton rbFabric, rbPurchase;
    private ImageButton ibReturnFirst;
    private View ctnHistoryPurchase, ctnTodayPurchase;
    private View ctnHistorySupply, ctnTodaySupply;

    private RefreshableListView lvList;
    private HomeListFabricAdapter fabricAdapter;
    private HomeListPurchaseAdapter purchaseAdapter;

    private TextView tvHistoryPurchase, tvTodayPurchase;
    private TextView tvHistorySupply, tvTodaySupply;
    /**
     * Host activity as OnSelectPage, set in onAttach only when the activity implements that
     * interface, otherwise left null.
     */
    private OnSelectPage ctnActivity;

    @SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_home_fragment, container, false);

        vpPager = (ViewPager) view.findViewById(vpPagerId);
        // Keeps up to three banner pages on each side of the current one alive instead of
        // rebuilding them while they auto-scroll.
        vpPager.setOffscreenPageLimit(3);

        listContainer = view.findViewById(R.id.main_home_list_container);
        // Read before any animation has changed it, so it holds the resting margin that the
        // downward slide returns to.
        listContainerTop =
                ((RelativeLayout.LayoutParams) listContainer.getLayoutParams()).topMargin;
        lvList = (RefreshableListView) view.findViewById(R.id.home_list);
        // BOTH lets the list fire onPullDownToRefresh from the top and onPullUpToRefresh from the
        // bottom.
        lvList.setMode(Mode.BOTH);
        fabricAdapter = new HomeListFabricAdapter(fabricDatas, getActivity());
        purchaseAdapter = new HomeListPurchaseAdapter(purchaseDatas, getActivity());
        lvList.setOnRefreshListener(this);

        // Sees each touch before the list does and always returns false, so the list still scrolls
        // and refreshes as usual; only the direction of finger movement is used here.
        lvList.setIntercepter(new DispatchTouchEventIntercept() {
            private float lastY;
            private ValueAnimator ani;

            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                final RelativeLayout.LayoutParams lp =
                        (RelativeLayout.LayoutParams) listContainer.getLayoutParams();
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    // Positions are measured from the content view's top, so that down and move
                    // events share one frame; only differences between them are used.
                    lastY =
                            ev.getRawY()
                                    - getActivity().getWindow().findViewById(android.R.id.content)
                                            .getTop();
                    BitmapUtils.changeDisplay(BitmapUtils.getListOptions(false));
                } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    float y =
                            ev.getRawY()
                                    - getActivity().getWindow().findViewById(android.R.id.content)
                                            .getTop();
                    // y is now the movement since the previous event, negative when the finger
                    // goes up: from 300 to 290 gives -10, which starts the slide to margin 0.
                    y -= lastY;
                    lastY =
                            ev.getRawY()
                                    - getActivity().getWindow().findViewById(android.R.id.content)
                                            .getTop();

                    // While one slide runs, further moves are ignored, so a second animator never
                    // writes lp at the same time as the first.
                    if ((ani != null && ani.isRunning())) {
                        return false;
                    }
                    if (y < 0) {// 向上滑动 上面隐藏
                        if (lp.topMargin != 0) {
                            // Finger moving up: animate the container's margin from wherever it is
                            // to 0 over 500 ms, letting the list take the space above it.
                            ani = ValueAnimator.ofInt(lp.topMargin, 0);
                            ani.addUpdateListener(new AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    lp.topMargin = (Integer) animation.getAnimatedValue();
                                    // Clamps at the target and stops the animator, so the margin
                                    // never passes 0.
                                    if (lp.topMargin <= 0) {
                                        lp.topMargin = 0;
                                        ani.cancel();
                                    }
                                    listContainer.setLayoutParams(lp);
                                }
                            });
                            ani.setDuration(500);
                            ani.start();
                        }
                    } else if (y > 0) {
                        if (lp.topMargin != listContainerTop) {
                            // Finger moving down: animate the margin back to the resting value,
                            // clamping there in the same way.
                            ani = ValueAnimator.ofInt(lp.topMargin, listContainerTop);
                            ani.addUpdateListener(new AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    lp.topMargin = (Integer) animation.getAnimatedValue();
                                    if (lp.topMargin >= listContainerTop) {
                                        lp.topMargin = listContainerTop;
                                        ani.cancel();
                                    }
                                    listContainer.setLayoutParams(lp);
                                }
                            });
                            ani.setDuration(500);
                            ani.start();
                        }
                    }
                }
                return false;
            }
        });

        rgChoice = (RadioGroup) view.findViewById(rgChoiceId);
        rbFabric = (RadioButton) view.findViewById(rbFabricId);
        rbPurchase = (RadioButton) view.findViewById(rbPurchaseId);
        rgChoice.setOnCheckedChangeListener(this);
        ((RadioButton) rgChoice.getChildAt(0)).setChecked(true);
        ciIndicator = (CirclePageIndicator) view.findViewById(R.id.home_indicatordots);
        tvHistoryPurchase = (TextView) view.findViewById(R.id.home_historypurchase);
        tvTodayPurchase = (TextView) view.findViewById(R.id.home_todaypurchase);
        tvHistorySupply = (TextView) view.findViewById(R.id.home_historysupply);
        tvTodaySupply = (TextView) view.findViewById(R.id.home_todaysupply);
        ibReturnFirst = (ImageButton) view.findViewById(R.id.home_returnfirst);
        ibReturnFirst.setOnClickListener(this);

        // Embeds the search header; its SearchCallback methods are onSupplerSearch and
        // onPurchaseSearch below.
        this.addFragment(new MainHomeHeadSearch(), R.id.main_home_head_search_container,
                MainHomeHeadSearch.class.getName());

        ctnHistoryPurchase = view.findViewById(R.id.ctn_history_purchase_quantity);
        ctnTodayPurchase = view.findViewById(R.id.ctn_today_purchase_quantity);
        ctnHistorySupply = view.findViewById(R.id.ctn_history_supply_quantity);
        ctnTodaySupply = view.findViewById(R.id.ctn_today_supply_quantity);
        ctnHistoryPurchase.setOnClickListener(this);
        ctnTodayPurchase.setOnClickListener(this);
        ctnHistorySupply.setOnClickListener(this);
        ctnTodaySupply.setOnClickListener(this);

        // Runs last because its replies and its setRefreshing call use the views found above.
        loadNetworkDatas();

        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == rgChoice) {
            if (checkedId == rbFabricId) {
                lvList.setAdapter(fabricAdapter);
                // Ends any refresh indicator left over from the other tab; that tab's reply still
                // lands in its own list when it arrives.
                lvList.onRefreshComplete();
                if (fabricDatas.size() == 0) {
                    // Switching to PULL_FROM_START before setRefreshing makes the manual refresh
                    // run as a pull from the top, so onPullDownToRefresh loads the empty tab's
                    // first page; BOTH is then restored for later pulls.
                    lvList.setMode(Mode.PULL_FROM_START);
                    lvList.setRefreshing(true);
                    lvList.setMode(Mode.BOTH);
                }
            } else if (checkedId == rbPurchaseId) {
                lvList.setAdapter(purchaseAdapter);
                lvList.onRefreshComplete();
                if (purchaseDatas.size() == 0) {
                    lvList.setMode(Mode.PULL_FROM_START);
                    lvList.setRefreshing(true);
                    lvList.setMode(Mode.BOTH);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_returnfirst) {
            final RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) listContainer.getLayoutParams();
            // List at its top and container at rest or partly lowered (margin above 0, up to the
            // resting value): slide the margin to 0.
            if (lvList.getRefreshableView().getFirstVisiblePosition() == 0
                    && (lp.topMargin <= listContainerTop && lp.topMargin > 0)) {
                BitmapUtils.changeDisplay(BitmapUtils.getListOptions(false));
                //还原列表容器的位置
                ValueAnimator ani = ValueAnimator.ofInt(lp.topMargin, 0);
                ani.addUpdateListener(new AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        lp.topMargin = (Integer) animation.getAnimatedValue();
                        listContainer.setLayoutParams(lp);
                    }
                });
                ani.setDuration(500);
                ani.start();
            } else if (lvList.getRefreshableView().getFirstVisiblePosition() == 0
                    && lp.topMargin <= 0) {
                BitmapUtils.changeDisplay(BitmapUtils.getListOptions(false));
                //还原列表容器的位置
                ValueAnimator ani = ValueAnimator.ofInt(lp.topMargin, listContainerTop);
                ani.addUpdateListener(new AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        lp.topMargin = (Integer) animation.getAnimatedValue();
                        listContainer.setLayoutParams(lp);
                    }
                });
                ani.setDuration(500);
                ani.start();
            } else {
                //列表回到最上面
                BitmapUtils.changeDisplay(BitmapUtils.getListOptions(true));
                // Otherwise the list is scrolled, so jump to its first row without moving the
                // container.
                lvList.getRefreshableView().setSelection(0);
            }
        } else if (v.getId() == R.id.ctn_history_purchase_quantity
                || v.getId() == R.id.ctn_today_purchase_quantity) {
            // Purchase counters ask the host for page 1, supply counters for page 2.
            ctnActivity.onSelectPage(1);
        } else if (v.getId() == R.id.ctn_history_supply_quantity
                || v.getId() == R.id.ctn_today_supply_quantity) {
            ctnActivity.onSelectPage(2);
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        BitmapUtils.changeDisplay(BitmapUtils.getListOptions(true));
        if (rgChoice.getCheckedRadioButtonId() == rbFabricId) {
            fabricPage = 0;
            fabricSearch = null;
            HttpUtils.HTTP.doJsonConnection(
                    AppURL.getHomeFabric(fabricPage, fabricPageSize),
                    new JsonConnectionListener<HomeListFabricBeans>(HomeListFabricBeans.class) {
                        @Override
                        public void onResponse(HomeListFabricBeans jsonBean) {
                            lvList.onRefreshComplete();
                            fabricDatas.clear();
                            // Clear then addAll keeps the same list object the adapter was built
                            // with.
                            fabricDatas.addAll(jsonBean.getItems());
                            fabricAdapter.notifyDataSetChanged();
                        }
                    });

        } else if (rgChoice.getCheckedRadioButtonId() == rbPurchaseId) {
            purchasePage = 0;
            purchaseSearch = null;
            HttpUtils.HTTP.doJsonConnection(
                    AppURL.getHomePurchase(purchasePage, purchasePageSize),
                    new JsonConnectionListener<HomeListPurchaseBeans>(HomeListPurchaseBeans.class) {
                        @Override
                        public void onResponse(HomeListPurchaseBeans jsonBean) {
                            lvList.onRefreshComplete();
                            purchaseDatas.clear();
                            purchaseDatas.addAll(jsonBean.getItems());
                            purchaseAdapter.notifyDataSetChanged();
                        }
                    });

        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        BitmapUtils.changeDisplay(BitmapUtils.getListOptions(false));
        if (rgChoice.getCheckedRadioButtonId() == rbFabricId) {
            fabricPage++;

            HttpUtils.HTTP.doJsonConnection(fabricSearch == null
                    ? AppURL.getHomeFabric(fabricPage, fabricPageSize)
                    : AppURL.getHomeFabricQuery(fabricSearch, fabricPage, fabricPageSize),
                    new JsonConnectionListener<HomeListFabricBeans>(HomeListFabricBeans.class) {
                        @Override
                        public void onResponse(HomeListFabricBeans jsonBean) {
                            lvList.onRefreshComplete();
                            // Appends rather than replaces, so earlier pages stay visible above
                            // the new rows.
                            fabricDatas.addAll(jsonBean.getItems());
                            fabricAdapter.notifyDataSetChanged();
                        }
                    });

        } else if (rgChoice.getCheckedRadioButtonId() == rbPurchaseId) {
            purchasePage++;
            HttpUtils.HTTP.doJsonConnection(purchaseSearch == null
                    ? AppURL.getHomePurchase(purchasePage, purchasePageSize)
                    : AppURL.getHomePurchaseQuery(purchaseSearch, purchasePage, purchasePageSize),
                    new JsonConnectionListener<HomeListPurchaseBeans>(HomeListPurchaseBeans.class) {
                        @Override
                        public void onResponse(HomeListPurchaseBeans jsonBean) {
                            lvList.onRefreshComplete();
                            purchaseDatas.addAll(jsonBean.getItems());
                            purchaseAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * Starts the banner and counter requests, then starts the first list refresh; the replies fill
     * views found in onCreateView.
     */
    private void loadNetworkDatas() {
        // 轮播图数据
        HttpUtils.HTTP.doJsonConnection("http://www.textile-portal.example/clothing/api/homepager",
                new JsonConnectionListener<HomePagerBeans>(HomePagerBeans.class) {
                    @Override
                    public void onResponse(HomePagerBeans jsonBean) {
                        pagerDatas.clear();
                        pagerDatas.addAll(jsonBean.getItems());
                        // A new adapter is built from each reply, and the indicator is bound only
                        // after the pager has that adapter.
                        vpPager.setAdapter(new HomePagerAdapter(
                                pagerDatas, getActivity()));
                        ciIndicator.setViewPager(vpPager);
                        // Starts automatic paging of the banner once it has pages to show.
                        AutoCarrousel.autoCarrousel(vpPager);
                    }
                });

        // 提供和采购数
        HttpUtils.HTTP.doJsonConnection("http://www.textile-portal.example/clothing/api/homenumber",
                new JsonConnectionListener<HomeNumberBean>(HomeNumberBean.class) {
                    @Override
                    public void onResponse(HomeNumberBean jsonBean) {
                        // Each count is turned into a string before it is set on its counter.
                        tvHistoryPurchase.setText(jsonBean.getHistoryPurchase() + "");
                        tvTodayPurchase.setText(jsonBean.getTodayPurchase() + "");
                        tvHistorySupply.setText(jsonBean.getHistorySupply() + "");
                        tvTodaySupply.setText(jsonBean.getTodaySupply() + "");
                    }
                });

        // Shows the refresh indicator and runs the pull-down path for the tab checked in
        // onCreateView.
        lvList.setRefreshing(true);
    }

    @Override
    public void onSupplerSearch(String searchText) {
        BitmapUtils.changeDisplay(BitmapUtils.getListOptions(true));
        fabricPage = 0;
        fabricSearch = searchText;
        HttpUtils.HTTP.doJsonConnection(
                AppURL.getHomeFabricQuery(searchText, 0, fabricPageSize),
                new JsonConnectionListener<HomeListFabricBeans>(HomeListFabricBeans.class) {
                    @Override
                    public void onResponse(HomeListFabricBeans jsonBean) {
                        fabricDatas.clear();
                        fabricDatas.addAll(jsonBean.getItems());
                        fabricAdapter.notifyDataSetChanged();
                        // Checking an already checked tab does not fire onCheckedChanged. When it
                        // does fire, the list swaps to the fabric adapter, and a refresh starts
                        // only if the results were empty, which reloads the plain list and clears
                        // fabricSearch.
                        rbFabric.setChecked(true);
                    }
                });
    }

    @Override
    public void onPurchaseSearch(String searchText) {
        BitmapUtils.changeDisplay(BitmapUtils.getListOptions(true));
        purchasePage = 0;
        purchaseSearch = searchText;
        HttpUtils.HTTP.doJsonConnection(
                AppURL.getHomePurchaseQuery(searchText, 0, purchasePageSize),
                new JsonConnectionListener<HomeListPurchaseBeans>(HomeListPurchaseBeans.class) {
                    @Override
                    public void onResponse(HomeListPurchaseBeans jsonBean) {
                        purchaseDatas.clear();
                        purchaseDatas.addAll(jsonBean.getItems());
                        purchaseAdapter.notifyDataSetChanged();
                        rbPurchase.setChecked(true);
                    }
                });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnSelectPage) {
            ctnActivity = (OnSelectPage) activity;
        }
    }
}
