/*
 * Runs the orders screen. Two header buttons pick a mode: pending lists or completed lists. Four
 * bottom tabs pick one list within that mode, and a time filter re-queries the lists. Every tab or
 * mode change goes through switchTab, which opens a fresh transaction on the activity's fragment
 * manager, removes the list fragments it holds, restyles the tabs and adds one new list fragment
 * into the order_centre_content container. The show methods only add to the transaction field, so
 * a transaction must already be begun when they run; onCreate begins the first one and
 * onCreateView commits it. The shared arguments Bundle is handed to each new list and carries the
 * timeFilter value.
 */
package com.pelbevik.butler.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevik.butler.R;
import com.pelbevik.butler.listener.FilterListener;
import com.pelbevik.butler.listener.FlagListener;
import com.pelbevik.butler.ui.TimeChooseActivity;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.OrderFilterDialog;
import com.pelbevik.butler.view.animation.DialogAnimation;
import com.pelbevik.butler.view.draglayout.DragLayout;

/**
 * Handles its own clicks and the choices from OrderFilterDialog, and acts as flag listener for the
 * pending waiting list, whose calls toggle the first tab's icon.
 */
public class OrdersCentreFragment extends Fragment implements View.OnClickListener,
		FilterListener, FlagListener {

	private static final String TAG = OrdersCentreFragment.class
			.getSimpleName();
	private View rootView;
	private Context context;
	private Bundle arguments;
	private Fragment fourthFragment;
	/**
	 * The activity's fragment manager; the order lists are added to this fragment's own content
	 * container.
	 */
	private FragmentManager fragmentManager;// 获取管理器
	/**
	 * Shared between switchTab and the show methods: switchTab begins it, a show method adds one
	 * list to it, and switchTab commits it. A committed transaction cannot be committed again, so
	 * every change begins a new one.
	 */
	private FragmentTransaction transaction;// 获取Fragment处理的事务
	// Views
	private LinearLayout firstTabLayout, secondTabLayout, thirdTabLayout,
			fourthTabLayout;
	private TextView firstTabText, secondTabText, thirdTabText, fourthTabText,
			rightHeaderText;
	private ImageView firstTabIcon, firstTabImage, secondTabImage,
			thirdTabImage, fourthTabImage, headerLeftIcon;
	private Button headerLeftBtn, headerRightBtn;
	private DragLayout dragLayout;
	/**
	 * After a switch only the fragment for the current tab is non-null, because removeFragments
	 * clears all four references before one show method sets its own.
	 */
	private Fragment firstFragment, secondFragment, thirdFragment;
	/**
	 * 1 selects WaitingOrdersFragment, WaitingDeliveryFragment, WaitingPickUpFragment and
	 * DeliveryingFragment. Any other value selects EffectiveOrdersFragment, RefusedOrdersFragment,
	 * LossOrdersFragment and CanceledOrderFragment. The header buttons set it to 1 or 2.
	 */
	private int headerMode = 1;
	private OrderFilterDialog timeDialog;
	/**
	 * Current bottom tab, 1 to 4. Filter choices and the custom-range result rebuild this tab, and
	 * a header mode change resets it to 1.
	 */
	private int tabIndex = 1;

	public OrdersCentreFragment() {
	}

	/**
	 * onAttach later overwrites this with the activity, so an instance built with the no-argument
	 * constructor still has a context before onCreateView uses it.
	 */
	public OrdersCentreFragment(Context mContext) {
		context = mContext;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	/**
	 * Views are looked up by resource name through ResourceUtils, while onClick matches R.id
	 * constants, so each name here must be the one behind the matching R.id constant or the click
	 * is not routed. The left header button starts selected because headerMode starts at 1.
	 */
	private void initViews() {
		// init order fragment header
		headerLeftIcon = (ImageView) ViewUtils.findView(rootView, ResourceUtils.getIdResource(context,
				"iv_order_header_left"));
		headerLeftIcon.setOnClickListener(this);
		headerLeftBtn = (Button) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "order_header_left_btn"));
		// 设置待处理默认被选中
		headerLeftBtn.setSelected(true);
		headerLeftBtn.setOnClickListener(this);
		headerRightBtn = (Button) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "order_header_right_btn"));
		headerRightBtn.setOnClickListener(this);
		rightHeaderText = (TextView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "tv_order_header_right"));
		rightHeaderText.setOnClickListener(this);
		// init order fragment bottom_tab
		firstTabLayout = (LinearLayout) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "ll_bottom_tab_first"));
		firstTabLayout.setOnClickListener(this);
		firstTabIcon = (ImageView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "iv_bottom_tab_first"));
		secondTabLayout = (LinearLayout) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "ll_bottom_tab_second"));
		secondTabLayout.setOnClickListener(this);
		thirdTabLayout = (LinearLayout) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "ll_bottom_tab_third"));
		thirdTabLayout.setOnClickListener(this);
		fourthTabLayout = (LinearLayout) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "ll_bottom_tab_four"));
		fourthTabLayout.setOnClickListener(this);
		firstTabText = (TextView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "tv_bottom_tab_first"));
		secondTabText = (TextView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "tv_bottom_tab_second"));
		thirdTabText = (TextView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "tv_bottom_tab_third"));
		fourthTabText = (TextView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "tv_bottom_tab_four"));

		firstTabImage = (ImageView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "iv_bottom_tab_first"));
		secondTabImage = (ImageView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "iv_bottom_tab_second"));
		thirdTabImage = (ImageView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "iv_bottom_tab_third"));
		fourthTabImage = (ImageView) ViewUtils.findView(rootView,
				ResourceUtils.getIdResource(context, "iv_bottom_tab_four"));
	}

	/**
	 * Forwards the current arguments as extras and uses request code 100. The reply arrives in
	 * onActivityResult, which checks only the result code.
	 */
	private void launchActivity(ComponentName component) {
		Intent intent = new Intent();
		intent.setComponent(component);
		intent.putExtras(arguments);
		startActivityForResult(intent, 100);
		getActivity().overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

	/**
	 * 移除所有fragment
	 */
	private void removeFragments(FragmentTransaction transaction) {
		// Only queues a remove for each list it holds and drops the reference; nothing leaves the
		// screen until the caller commits the transaction.
		if (firstFragment != null) {
			transaction.remove(firstFragment);
			firstFragment = null;
		}
		if (secondFragment != null) {
			transaction.remove(secondFragment);
			secondFragment = null;
		}
		if (thirdFragment != null) {
			transaction.remove(thirdFragment);
			thirdFragment = null;
		}
		if (fourthFragment != null) {
			transaction.remove(fourthFragment);
			fourthFragment = null;
		}
	}

	/**
	 * 显示第一个fragment
	 */
	private void showFirstFragment() {
		LogUtil.log(TAG, headerMode + "___________第一个Fragment____________");
		// 颜色改变 文字放大
		firstTabText.setSelected(true);
		firstTabText.setTextSize(20);
		// 画面
		if (headerMode == 1) {
			// Only the pending-mode waiting list gets this fragment as its state listener, which
			// lets it call onFlagChanged to show the first tab's icon.
			firstFragment = new WaitingOrdersFragment(context);
			((WaitingOrdersFragment) firstFragment)
					.setStateListener(OrdersCentreFragment.this);
		} else {
			firstFragment = new EffectiveOrdersFragment(context);
		}
		// The same Bundle goes to every new list, so the list built after a filter change reads
		// the latest timeFilter. arguments is null when this fragment was created without any.
		if (arguments != null) {
			firstFragment.setArguments(arguments);
		}
		transaction
				.add(ResourceUtils.getIdResource(context, "order_centre_content"), firstFragment);
	}

	/**
	 * tab切换
	 * 
	 * @param index
	 */
	private void switchTab(int index) {
		// Each switch needs its own transaction because the one begun in onCreate was already
		// committed in onCreateView.
		transaction = fragmentManager.beginTransaction();
		// 去掉fragment
		removeFragments(transaction);
		// 重置fragment内的tab样式
		resetTabs();
		switch (index) {// index=1,第一个fragment,2：第二个fragment
		case 1:
			showFirstFragment();
			break;
		case 2:
			showSecondFragment();
			break;
		case 3:
			showThirdFragment();
			break;
		case 4:
			showFourthFragment();
			break;
		// An index outside 1 to 4 still removes every list and resets the tabs but adds nothing,
		// so the content area is left empty.
		default:
			break;
		}
		// commitAllowingStateLoss lets a switch made after the activity saved its state go through
		// instead of throwing. The cost is that this change may be missing when the state is
		// restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 显示第二个fragment
	 */
	private void showSecondFragment() {
		LogUtil.log(TAG, headerMode + "___________第二个Fragment____________");
		// 颜色改变 文字放大
		secondTabText.setSelected(true);
		secondTabText.setTextSize(20);
		// 画面
		if (headerMode == 1) {
			secondFragment = new WaitingDeliveryFragment(context);
		} else {
			secondFragment = new RefusedOrdersFragment(context);
		}
		if (arguments != null) {
			secondFragment.setArguments(arguments);
		}
		transaction.add(ResourceUtils.getIdResource(context, "order_centre_content"), secondFragment);
	}

	/**
	 * 更新底部tab文字
	 */
	private void updateTabTitles(int position) {
		// Position 1 loads the pending titles and hides the time-filter text. Position 2 loads the
		// completed titles and shows it, so the filter can only be opened in completed mode. Any
		// other position changes nothing. The string array must hold at least four entries.
		String[] arry = null;
		if (position == 1) {
			arry = context.getResources().getStringArray(R.array.pending_bottom_arry);
			headerRightBtn.setSelected(false);
			headerLeftBtn.setSelected(true);
			rightHeaderText.setVisibility(View.GONE);
		} else if (position == 2) {
			arry = context.getResources().getStringArray(R.array.complete_bottom_arry);
			headerRightBtn.setSelected(true);
			headerLeftBtn.setSelected(false);
			rightHeaderText.setVisibility(View.VISIBLE);
		}
		if (arry != null) {
			firstTabText.setText(arry[0]);
			secondTabText.setText(arry[1]);
			thirdTabText.setText(arry[2]);
			fourthTabText.setText(arry[3]);
		}
	}

	/**
	 * 显示第三个fragment
	 */
	private void showThirdFragment() {

		LogUtil.log(TAG, headerMode + "___________第三个Fragment____________");
		// 颜色改变 文字放大
		thirdTabText.setSelected(true);
		thirdTabText.setTextSize(20);
		// 画面
		if (headerMode == 1) {
			thirdFragment = new WaitingPickUpFragment(context);
		} else {
			thirdFragment = new LossOrdersFragment(context);
		}
		if (arguments != null) {
			thirdFragment.setArguments(arguments);
		}
		transaction.add(ResourceUtils.getIdResource(context, "order_centre_content"), thirdFragment);
	}

	/**
	 * 显示第四个fragment
	 */
	private void showFourthFragment() {
		LogUtil.log(TAG, headerMode + "___________第四个Fragment____________");
		fourthTabText.setSelected(true);
		fourthTabText.setTextSize(20);
		if (headerMode == 1) {
			fourthFragment = new DeliveryingFragment(context);
		} else {
			fourthFragment = new CanceledOrderFragment(context);
		}
		if (arguments != null) {
			fourthFragment.setArguments(arguments);
		}
		transaction.add(ResourceUtils.getIdResource(context, "order_centre_content"),
				fourthFragment);
	}

	/**
	 * 重置底部tab样式
	 */
	private void resetTabs() {
		// Also hides the first tab's flag icon on every switch; it stays hidden until
		// onFlagChanged(true) is called again.
		onFlagChanged(false);
		firstTabText.setSelected(false);
		// Unselected tabs return to size 16; the show methods raise the chosen tab to 20.
		firstTabText.setTextSize(16);
		secondTabText.setSelected(false);
		secondTabText.setTextSize(16);
		thirdTabText.setSelected(false);
		thirdTabText.setTextSize(16);
		fourthTabText.setSelected(false);
		fourthTabText.setTextSize(16);
	}

	/**
	 * 显示订单列表的时间筛选
	 */
	private void showTimeDialog() {
		// A new dialog is built on each tap, and its choice comes back through onFilterSelected.
		timeDialog = OrderFilterDialog.create(context);
		timeDialog.setAnimation(DialogAnimation.RotateBottom);
		timeDialog.setOnFilterSelectedListener(this);
		timeDialog.show();
	}

	@Override
	public void onFilterSelected(int value) {
		// Values 4 to 7 store a preset range in arguments and rebuild the current tab so the new
		// list reads it. Value 8 opens TimeChooseActivity for a custom range instead, and any
		// other value does nothing. For example, choosing 6 on tab 2 in completed mode stores
		// timeFilter 6 and recreates RefusedOrdersFragment, which then queries from seven days ago
		// to today.
		switch (value) {
		case 4:
			arguments.putInt("timeFilter", 4);
			switchTab(tabIndex);
			break;
		case 5:
			arguments.putInt("timeFilter", 5);
			switchTab(tabIndex);
			break;
		case 6:
			arguments.putInt("timeFilter", 6);
			switchTab(tabIndex);
			break;
		case 7:
			arguments.putInt("timeFilter", 7);
			switchTab(tabIndex);
			break;
		case 8:
			launchActivity(new ComponentName(context,
					TimeChooseActivity.class));
			break;
		default:
			break;
		}

	}

	/**
	 * Must be called before the left header icon is tapped, since onClick opens this layout
	 * directly.
	 */
	public void setDragLayout(DragLayout dragLayout) {
		this.dragLayout = dragLayout;
	}

	@Override
	public void onFlagChanged(boolean isShow) {
		if (isShow) {
			firstTabIcon.setVisibility(View.VISIBLE);
		} else {
			firstTabIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 102 is handled whatever the request code was. The returned extras replace
		// arguments outright, and timeFilter 8 is then added so the rebuilt list takes startDate
		// and endDate from them.
		if (resultCode == 102) {
			if (data != null) {
				arguments = data.getExtras();
				arguments.putInt("timeFilter", 8);
				switchTab(tabIndex);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_bottom_tab_first:
			tabIndex = 1;
			switchTab(tabIndex);
			break;
		case R.id.ll_bottom_tab_second:
			tabIndex = 2;
			switchTab(tabIndex);
			break;
		case R.id.ll_bottom_tab_third:
			tabIndex = 3;
			switchTab(tabIndex);
			break;
		case R.id.ll_bottom_tab_four:
			tabIndex = 4;
			switchTab(tabIndex);
			break;
		case R.id.iv_order_header_left:
			dragLayout.open();
			break;
		// Both header buttons update the titles before switchTab, so the header state matches the
		// new mode. They always return to the first tab.
		case R.id.order_header_left_btn:
			updateTabTitles(1);
			tabIndex = 1;
			headerMode = 1;
			switchTab(tabIndex);
			break;
		case R.id.order_header_right_btn:
			updateTabTitles(2);
			tabIndex = 1;
			headerMode = 2;
			switchTab(tabIndex);
			break;
		case R.id.tv_order_header_right:
			showTimeDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getFragmentManager();
		arguments = getArguments();
		// A transaction is begun here. onCreateView then adds the first list through the
		// transaction field and commits it.
		transaction = fragmentManager.beginTransaction();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				ResourceUtils.getLayoutId(context.getApplicationContext(),
						"fragment_orders_centre"), container, false);
		initViews();
		showFirstFragment();
		transaction.commitAllowingStateLoss();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The lists sit in the activity's fragment manager, so they are removed with this screen.
		if (isRemoving()) {
			transaction = fragmentManager.beginTransaction();
			removeFragments(transaction);
			transaction.commitAllowingStateLoss();
		}
	}

}
