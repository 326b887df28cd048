/*
 * Composite LinearLayout that shows head images as a grid of members or, in single mode, as one
 * image, with a placeholder layout while neither is in use. The inner ImageAdapter keeps one list:
 * members first, then, when modify buttons are on, an add cell and a remove cell, then blank cells
 * padding the last row to headInOneRow columns. Grid taps go through removeState: normally they
 * fire add, toggle remove mode or report a member click, while in remove mode member taps report a
 * removal. setData must run before add or remove, since it sets the row width used as a divisor.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像管理界面
 */
public class HeadImageManagerView extends LinearLayout {

	private IHeadOnItemClickListener headOnItemClickListener;

	/**
	 * Shared by the click handler and getView: when true, member cells show a delete badge, the
	 * add and remove cells are hidden, and taps on members report removals.
	 */
	private boolean removeState = false;

	private RelativeLayout mSingleImageLayout;


	private ImageView mSingleDeleteView;

	private ImageView mSingleImageView;

	private TextView mHeadTextView;

	private View mBottomLineView;

	private View mMidLineView;


	private LoadPhotoManager photoManager;
	
	private boolean isPicktureMode;
	
	private View mInitLayoutView;
	
	private LinearLayout  mTakePhotoLayout;
	
	private LinearLayout mTakePicktureLayout;
	
	/** 是否是单张头像模式 */
	private boolean isSingleMode = false; 

	private GridView gridView;
	
	private ImageAdapter imageAdapter;
	
	/**
	 * Callbacks the grid click handler chooses among; each is skipped while no listener is set.
	 */
	public interface IHeadOnItemClickListener {
		
		 /**
		  * Called only for member cells outside remove mode, with the grid's own arguments.
		  */
		 void onItemClick(AdapterView<?> parent, View view,
				int position, long id);

		/**
		 * 两边的功能键被点击
		 */
		 void addItemClick();
		/**
		 * 删除按钮被点击
		 * 
		 * @param imageAdapter
		 * @param position
		 * @param info
		 */
		 void removeItemClick(ImageAdapter imageAdapter,
				int position, final ItemBean info);
	}
	
	public void setHeadOnItemClickListener(IHeadOnItemClickListener headOnItemClickListener) {
		this.headOnItemClickListener = headOnItemClickListener;
	}

	public HeadImageManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HeadImageManagerView(Context context) {
		super(context);
		initView(context);
	}

	public HeadImageManagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * Only a true value acts, hiding the grid and showing the placeholder; false just records the
	 * flag and leaves visibility as it is.
	 */
	public void setPicktureMode(boolean mode){
		this.isPicktureMode = mode;
		if (isPicktureMode) {
			ViewUtil.hide(gridView);
			ViewUtil.show(mInitLayoutView);
		}
	}
	
	/**
	 * Turning single mode on also forces removeState to true, so later grid taps are treated as
	 * removal taps; false changes nothing else.
	 */
	public void setSingleMode(boolean mode) {
		this.isSingleMode = mode;
		if (isSingleMode) {
			removeState = true;
			ViewUtil.hide(gridView);
			ViewUtil.show(mInitLayoutView);
		}
	}
	
	/**
	 * A null or empty path hides the single image and falls back to the placeholder; otherwise the
	 * photo manager loads the path into the single image view with no user name.
	 */
	public void setSinglePath(String path){
		if (TextUtils.isEmpty(path)) {
			ViewUtil.hide(mSingleImageLayout);
			ViewUtil.show(mInitLayoutView);
		}else {
			ViewUtil.show(mSingleImageLayout);
			ViewUtil.hide(mInitLayoutView);
			photoManager.displayPhotoWithFallback(mSingleImageView, null,
					path);
		}
	}
	
	public ImageView getSingleImageView() {
    	return mSingleImageView;
    }

    public ImageView getSingleDeleteView() {
    	return mSingleDeleteView;
    }
    
    /**
     * Column count and adapter row width take the same value so padded rows line up; headInOneRow
     * must be non-zero because the adapter divides by it.
     */
    public void setData(ArrayList<ItemBean> list,int headInOneRow,boolean isShowModifyButton) {
    	if (imageAdapter!=null) {
    		gridView.setNumColumns(headInOneRow);
    		imageAdapter.setData(list, headInOneRow, isShowModifyButton);
		}
	}
    
    public void addData(ItemBean item) {
    	if (imageAdapter!=null) {
    		imageAdapter.add(item);
		}
    }
    
    public void addData(List<ItemBean> list) {
    	if (imageAdapter!=null) {
    		imageAdapter.add(list);
		}
    }
    
    /**
     * Returns only the member part of the adapter list, as a subList view, without the button and
     * blank cells; null only if no adapter exists.
     */
    public List<ItemBean> getAllDate() {
    	if (imageAdapter!=null) {
			return imageAdapter.getAllData();
		}
    	return null;
    }
    
    public TextView getHeadTextView() {
		return mHeadTextView;
	}

    public View getMidLineView() {
		return mMidLineView;
	}
    
    public View getBottomLineView() {
    	return mBottomLineView;
    }
    
	private void initView(Context context) {
		photoManager = LoadPhotoManager.getInstanceWithContext(context);

		// Inflating with this as the root attaches the layout's children directly to this
		// LinearLayout, so every lookup below searches this view.
		View view = LayoutInflater.from(context).inflate(
				R.layout.wc_head_image_management_view_layout, this);
		
		mInitLayoutView = view.findViewById(R.id.init_layout);
		mTakePhotoLayout = (LinearLayout) view.findViewById(R.id.take_photo_layout);
		mTakePicktureLayout = (LinearLayout) view.findViewById(R.id.take_picture_layout);
		mHeadTextView = (TextView) view.findViewById(R.id.head_text);
		mBottomLineView = view.findViewById(R.id.bottom_line);
		mMidLineView = view.findViewById(R.id.mid_line);
		gridView = (GridView) view.findViewById(R.id.myGrid);
		mSingleImageLayout = (RelativeLayout) view.findViewById(R.id.single_image_layout);
		mSingleDeleteView = (ImageView)view.findViewById(R.id.single_delete_image);
		mSingleImageView = (ImageView)view.findViewById(R.id.single_image);
		
		imageAdapter = new ImageAdapter(context);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageAdapter imageAdapter = (ImageAdapter) gridView
						.getAdapter();

				// In remove mode any cell at or past the member count, whether a button or a
				// blank, just leaves remove mode; cells before it report a removal, passing the
				// adapter itself along with the tapped item.
				if (removeState) {
					// 当前是删除状态，选择好友删除
					if (position >= imageAdapter.getSize()) {
						// 如果是最后一项的删除图片，则改为是否删除状态
						removeState = !removeState;
						imageAdapter.notifyDataSetChanged();

					} else {
						if (headOnItemClickListener != null) {
							headOnItemClickListener.removeItemClick(imageAdapter, position,
									(ItemBean) imageAdapter.getItem(position));
						}
					}
				} else {
					// 点击了删除按钮
					if (imageAdapter.isShowModifyButton
							&& position == imageAdapter.getRemoveFriendPosition()) {
						// Reached for the remove cell at dataSize + 1; the add cell is at
						// dataSize, so with 3 members position 3 calls addItemClick and position 4
						// toggles remove mode here.
						removeState = !removeState;
						imageAdapter.notifyDataSetChanged();
						
						// 点击了添加按钮
					} else if (imageAdapter.isShowModifyButton
							&& position == imageAdapter.getAddFriendPosition()) {
						if (headOnItemClickListener != null) {
							headOnItemClickListener.addItemClick();
						}
					} else {
						// Blank padding cells fall past the member count and are ignored.
						if (position < imageAdapter.getSize()) {
							if (headOnItemClickListener != null) {
								headOnItemClickListener.onItemClick(parent, view,
										position, id);
							}
						}
					}
				}
			}

		});
	}
	/**
	 * grid adapter
	 */
	public class ImageAdapter extends BaseAdapter {
		/**
		 * Holds members in [0, dataSize), then the add and remove cells when isShowModifyButton is
		 * set, then blank padding; after setData it is the caller's own list, not a copy, so the
		 * appended cells also land in that list.
		 */
		private ArrayList<ItemBean> data = new ArrayList<ItemBean>();

		private Context mContext;

		/**
		 * Number of real members; the button positions and all size math are derived from it.
		 */
		private int dataSize;

		private int headInOneRow;

		/**
		 * Padded total from the last change; add and remove compare against it to learn whether a
		 * row was gained or lost.
		 */
		private int allItemCount;

		private boolean isShowModifyButton;

		public ImageAdapter(Context context) {
			mContext = context;
		}

		public List<ItemBean> getAllData() {
			return data.subList(0, dataSize);
		}

		private void addBlankItem() {
			ItemBean ite = new ItemBean();
			data.add(ite);
		}

		/**
		 * 计算整个区域应该显示的布局
		 */
		private int calculateAllDataCount() {
			//只是单纯计算
			int allDataCount = 0;
			// With buttons this is members plus two, rounded up to a full row: for 3 members and 4
			// per row, (3 + 1 + 4) / 4 * 4 = 8, which is 5 cells padded to two rows; without
			// buttons it is members rounded up, so 0 members give 0 cells.
			if (isShowModifyButton) {
				//需要多+2个数量
				allDataCount = (dataSize + 1 + headInOneRow)/headInOneRow * headInOneRow;
			} else {
				allDataCount = (dataSize+headInOneRow - 1)/headInOneRow * headInOneRow;
			}
			return allDataCount;
		}

		/**
		 * 计算需要添加数据的数目,并添加到集合中
		 */
		private void populateData() {

			// Assumes the list holds only members: the two button cells are appended right after
			// them, then blanks until the list reaches the padded count.
			allItemCount = calculateAllDataCount();
			if (isShowModifyButton) {
				//添加两个功能按钮
				ItemBean ite1 = new ItemBean();
				ite1.drawId = R.drawable.wc_muli_member_add;
				data.add(ite1);
				ItemBean ite2 = new ItemBean();
				ite2.drawId = R.drawable.wc_muli_member_remove;
				data.add(ite2);
			}
			
			for (int i = data.size(); i < allItemCount; i++) {
				addBlankItem();
			}
		}

		/**
		 * The add cell sits right after the members and the remove cell after it, matching the
		 * order populateData appends them.
		 */
		public int getAddFriendPosition() {
			return dataSize;
		}

		public int getRemoveFriendPosition() {
			return dataSize + 1;
		}

		/**
		 * Expects a member position. Dropping one member either keeps the padded total, so a blank
		 * is appended to restore it, or shrinks it by a whole row, so headInOneRow - 1 more tail
		 * cells go: with buttons and 4 per row, 3 members to 2 takes 8 cells to 7, then 3 trailing
		 * blanks are dropped to reach 4.
		 */
		public void remove(int position) {
			data.remove(position);
			dataSize--;
			
			int realAllItemCount = calculateAllDataCount();

			if (allItemCount == realAllItemCount) {
				addBlankItem();
			} else {
				// 从尾部删掉多余数目内容
				int size = headInOneRow;
				for (int i = data.size() - 1, count = 0; i >= 0 && count < size - 1; count++, i--) {
					data.remove(i);
				}
			}

			allItemCount = realAllItemCount;
			notifyDataSetChanged();
		}

		/**
		 * Inserts before the button cells, at dataSize. If the padded total is unchanged the list
		 * is one cell over and a trailing blank must exist, so the last cell is dropped; otherwise
		 * a new row opened and headInOneRow - 1 blanks fill it: with buttons and 4 per row, 2
		 * members to 3 grows 4 cells to 5, then 3 blanks give 8.
		 */
		public void add(ItemBean info) {
			isPicktureMode = false;
			ViewUtil.show(gridView);
			ViewUtil.hide(mInitLayoutView);
			
			data.add(dataSize, info);
			// 自增长数据--该数据是成员数
			dataSize++;

			int realAllItemCount = calculateAllDataCount();

			// 如果计算出总数没有变，只是增加一个就行了，
			// 总数增加了，则需要补齐 headInOneRow-1 个
			if (allItemCount == realAllItemCount) {
				data.remove(data.size() - 1);
			} else {
				for (int i = 0; i < headInOneRow - 1; i++) {
					addBlankItem();
				}
			}

			allItemCount = realAllItemCount;
			notifyDataSetChanged();
		}
		
		/**
		 * Null or empty lists change nothing. Many members may cross several row boundaries, so
		 * the tail is trimmed or padded cell by cell until the list matches the new padded total.
		 */
		public void add(List<ItemBean> list) {
			if (list==null||list.size()==0) {
				return ;
			}
			isPicktureMode = false;
			ViewUtil.show(gridView);
			ViewUtil.hide(mInitLayoutView);
			
			data.addAll(dataSize, list);
			// 自增长数据--该数据是成员数
			dataSize+=list.size();

			int realAllItemCount = calculateAllDataCount();

			// 删掉或补齐尾部空白项，使总数与计算结果一致
			while (data.size() > realAllItemCount) {
				data.remove(data.size() - 1);
			}
			while (data.size() < realAllItemCount) {
				addBlankItem();
			}

			allItemCount = realAllItemCount;
			notifyDataSetChanged();
		}
		

		public int getSize() {
			
			return dataSize;
		}

		/**
		 * Treats everything in the given list as members before populateData appends buttons and
		 * blanks; an empty list leaves the current grid or placeholder visibility as it was.
		 */
		public void setData(ArrayList<ItemBean> datas,int headInOneRow,boolean isShowModifyButton) {
			this.data = datas;
			dataSize = this.data.size();
			this.headInOneRow = headInOneRow;
			this.isShowModifyButton = isShowModifyButton;
			
			if (dataSize>0) {
				//显示gird
				isPicktureMode = false;
				ViewUtil.show(gridView);
				ViewUtil.hide(mInitLayoutView);
			}
			
			populateData();
			
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.wc_manage_grid_item, null);
			}

			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.grid_item_image);
			TextView textView = (TextView) convertView
					.findViewById(R.id.grid_item_label);
			MarqueeControllableTextView desTextView = (MarqueeControllableTextView) convertView.findViewById(R.id.grid_des_text);
			View delView = convertView.findViewById(R.id.grid_delete_image);

			ItemBean item = data.get(position);

			imageView.setAdjustViewBounds(false);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView
					.getLayoutParams();

			// Button cells keep their drawable's natural size; every other cell gets a fixed
			// 40-unit square scaled by CustomViewUtil.
			if (item.drawId == R.drawable.wc_muli_member_add
					|| item.drawId == R.drawable.wc_muli_member_remove) {
				layoutParams.width = LayoutParams.WRAP_CONTENT;
				layoutParams.height = LayoutParams.WRAP_CONTENT;
				
			}else {
				layoutParams.width = CustomViewUtil.computeDimension(mContext, 40);
				layoutParams.height = CustomViewUtil.computeDimension(mContext, 40);
			}
			imageView.setLayoutParams(layoutParams);
			
			// Image source precedence: a drawable id, then a user name, then a url; with none the
			// image is hidden.
			if (item.drawId > 0) {
				imageView.setImageResource(item.drawId);
			} else if (!TextUtils.isEmpty(item.userName)) {
				photoManager.displayPhotoWithFallback(imageView,
						item.userName, "");
			} else if (!TextUtils.isEmpty(item.url)) {
				photoManager.displayPhotoWithFallback(imageView,
						null, item.url);
			} else {
				imageView.setVisibility(View.GONE);
			}
			
			if (TextUtils.isEmpty(item.rigthPos)) {
				ViewUtil.hide(desTextView);
			}else {
				desTextView.setText(item.rigthPos);
				
				// Makes the label report itself focused so its focus-dependent marquee scrolling
				// can run.
				desTextView.setControllable(true);
				ViewUtil.show(desTextView);
			}

			LogUtil.d("getView", dataSize+"");
			// With no members and buttons on, only position 0, the add cell, is drawn outside
			// remove mode; the remove cell at position 1 and all blanks are hidden, and in remove
			// mode the add cell is hidden too.
			if (dataSize == 0 && isShowModifyButton) {
				// 显示（添加、删除）按钮
				if (position <= dataSize) {
					imageView.setVisibility(View.VISIBLE);
					textView.setVisibility(View.GONE);
					textView.setText(item.name);
					if (removeState) {
						// 删除状态，显示
						delView.setVisibility(View.VISIBLE);
						// 添加、删除按钮在删除状态下隐藏
						if (item.drawId == R.drawable.wc_muli_member_add
								|| item.drawId == R.drawable.wc_muli_member_remove) {
							imageView.setVisibility(View.GONE);
							textView.setVisibility(View.GONE);
							delView.setVisibility(View.GONE);
						}
					} else {
						delView.setVisibility(View.GONE);
						convertView.setVisibility(View.VISIBLE);
						textView.setVisibility(View.GONE);
					}
				} else {
					imageView.setVisibility(View.GONE);
					textView.setVisibility(View.GONE);
					delView.setVisibility(View.GONE);
				}
			} else if (dataSize == 0 && !isShowModifyButton) {
				imageView.setVisibility(View.GONE);
				textView.setVisibility(View.GONE);
				delView.setVisibility(View.GONE);
			} else {

				// position小于当前成员数加上功能按钮（添加，删除）位置
				if (position <= dataSize + 1 && isShowModifyButton) {
					imageView.setVisibility(View.VISIBLE);
					textView.setText(item.name);
					
					if (removeState) {// 删除状态，显示
						delView.setVisibility(View.VISIBLE);
						// 添加、删除按钮在删除状态下隐藏
						if (item.drawId == R.drawable.wc_muli_member_add
								|| item.drawId == R.drawable.wc_muli_member_remove) {
							imageView.setVisibility(View.GONE);
							delView.setVisibility(View.GONE);
							ViewUtil.hide(textView);
						}
					} else {
						delView.setVisibility(View.GONE);
						convertView.setVisibility(View.VISIBLE);
						ViewUtil.show(textView);
					}
				} else {
					// 功能按钮之后的空白项，或不显示（添加、删除）按钮的情况
					if (isShowModifyButton) {
						imageView.setVisibility(View.GONE);
						delView.setVisibility(View.GONE);
						ViewUtil.hide(textView);
					} else {
						textView.setText(item.name);
						if (position > dataSize - 1) {
							imageView.setVisibility(View.GONE);
							textView.setVisibility(View.GONE);
							delView.setVisibility(View.GONE);
							convertView.setVisibility(View.VISIBLE);
						} else {
							delView.setVisibility(View.GONE);
							imageView.setVisibility(View.VISIBLE);
							delView.setVisibility(View.GONE);
							convertView.setVisibility(View.VISIBLE);
							textView.setVisibility(View.GONE);
						}
					}
				}
				
				// Overrides the label visibility set above in this branch: any cell whose name is
				// non-empty shows its label.
				if (TextUtils.isEmpty(item.name)) {
					ViewUtil.hide(textView);
				}else {
					ViewUtil.show(textView);
				}
			}
			return convertView;
		}
	}
	
	public LinearLayout getTakePicktureLayout() {
		return mTakePicktureLayout;
	}
	
	public LinearLayout getTakePhotoLayout() {
		return mTakePhotoLayout;
	}

	public boolean isRemoveState() {
		return removeState;
	}

	/**
	 * The redraw makes getView reapply badges and button visibility for the new state.
	 */
	public void setRemoveState(boolean removeState) {
		this.removeState = removeState;
		if (imageAdapter!=null) {
			imageAdapter.notifyDataSetChanged();
		}
	}
	
	public void notifyDataSetChanged() {
		if (imageAdapter!=null) {
			imageAdapter.notifyDataSetChanged();
		}
	}

    public class ViewHolder {
        public ImageView photoView;
        public TextView textView;
        public TextView countTextView;
        public ImageView deleteImageView;
    }
}
