/*
 * Holds the editable display attributes of one page item, either a leaf element or a layout group,
 * as strings, and fills them with per-type defaults when it is built. The only constructor takes
 * the item itself. A ViewElements gets common size, border colour and gravity defaults, plus text,
 * picker, size or image values chosen by its type string. A ViewGroups gets a width and height
 * chosen by its orientation. Field initialisers run first, so the constructor changes a field only
 * where a branch assigns it.
 */
package com.quarefen.zerocode.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/*
 * 设置元素属性变量
 */
public class ViewChildAttributes implements Serializable {

	/**
	 * Changing this value makes instances serialised earlier fail to deserialise with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3447512211299596556L;
	private String vid;//视图UUId
	private String width;//组件宽度
	private String height;//组件高度
	/**
	 * Weight has no default, and no constructor branch sets it, so it stays null until setWeight
	 * is called.
	 */
	private String weight;
	private String contentgravity="center";//组件在父容器中显示位置
	private String linecolor;//四边边线颜色值
	/**
	 * Neither constructor branch touches the four border switches, so every new item keeps all
	 * four at "1".
	 */
	private String leftline= "1";//左边线开关
	private String rightline= "1";//右边线开关
	private String topline= "1";//顶边线开关
	private String bottomline= "1";//底边线开关
	/**
	 * Margins and paddings start at "0" but are stored as text, so nothing in this class checks
	 * that a setter is given a number.
	 */
	private String marginleft = "0";//外边距--左--像素值
	private String marginright = "0";//外边距--右--像素值
	private String margintop = "0";//外边距--上--像素值
	private String marginbottom = "0";//外边距--下--像素值
	private String paddingleft = "0";//内边距--左--像素值
	private String paddingright = "0";//内边距--右--像素值
	private String paddingtop = "0";//内边距--上--像素值
	private String paddingbottom = "0";//内边距--下--像素值
	
	private String imgsource;//imageview资源
	
	private String checkviewsource;//单选下拉条件选择器,多选单选条件
	private String checkviewtitle;//选择标题
	private String checkother = "1";//是否启用其它项选择
	private String checkothervoice = "1";//是否启用其它项声音条件选择
	
	private String gravity;//内容显示位置
	private String text;//text显示内容
	private String textcolor;//显示文本颜色
	private String textline;//文本线段开关
	private String textsize;//文本字体大小
	private String iseditable;//是否可编辑--1/0
	private String ismustedit;//是否必填
	/**
	 * Defaults to "text"; the edit-text branch of the constructor assigns the same value again, so
	 * both paths agree.
	 */
	private String inputtype="text";//输入文本类型
	/**
	 * No constructor branch sets the click event, so it is null on every newly built instance.
	 */
	private String clickevent;//触发响应点击事件--0(不触发)/folderview(文件夹子对象)/async(异步事件)/audioview/videoview/imagebutton(启动deal模式下函数事件)
	private String texthint;//即将输入文本提示内容
	private String texthintcolor;//textui 提示字体颜色
	private String minheight;//最小高度
	/**
	 * Being transient, the selection flag is left out of Java serialisation and, by default, out
	 * of Gson output. After Java deserialisation it reads false.
	 */
	@Expose(serialize = false, deserialize = false) private transient boolean isSelect;//是否选中
	


	public String getIsmustedit() {
		return ismustedit;
	}

	public void setIsmustedit(String ismustedit) {
		this.ismustedit = ismustedit;
	}

	public String getInputtype() {
		return inputtype;
	}

	public void setInputtype(String inputtype) {
		this.inputtype = inputtype;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getTexthint() {
		return texthint;
	}

	public void setTexthint(String texthint) {
		this.texthint = texthint;
	}

	public String getTexthintcolor() {
		return texthintcolor;
	}

	public void setTexthintcolor(String texthintcolor) {
		this.texthintcolor = texthintcolor;
	}

	public String getMinheight() {
		return minheight;
	}

	public void setMinheight(String minheight) {
		this.minheight = minheight;
	}

	public String getCheckothervoice() {
		return checkothervoice;
	}

	public void setCheckothervoice(String checkothervoice) {
		this.checkothervoice = checkothervoice;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getCheckother() {
		return checkother;
	}

	public void setCheckother(String checkother) {
		this.checkother = checkother;
	}

	public String getMarginleft() {
		return marginleft;
	}

	public void setMarginleft(String marginleft) {
		this.marginleft = marginleft;
	}

	public String getMarginright() {
		return marginright;
	}

	public void setMarginright(String marginright) {
		this.marginright = marginright;
	}

	public String getMargintop() {
		return margintop;
	}

	public void setMargintop(String margintop) {
		this.margintop = margintop;
	}

	public String getMarginbottom() {
		return marginbottom;
	}

	public void setMarginbottom(String marginbottom) {
		this.marginbottom = marginbottom;
	}

	public String getPaddingleft() {
		return paddingleft;
	}

	public void setPaddingleft(String paddingleft) {
		this.paddingleft = paddingleft;
	}

	public String getPaddingright() {
		return paddingright;
	}

	public void setPaddingright(String paddingright) {
		this.paddingright = paddingright;
	}

	public String getPaddingtop() {
		return paddingtop;
	}

	public void setPaddingtop(String paddingtop) {
		this.paddingtop = paddingtop;
	}

	public String getPaddingbottom() {
		return paddingbottom;
	}

	public void setPaddingbottom(String paddingbottom) {
		this.paddingbottom = paddingbottom;
	}

	public String getCheckviewtitle() {
		return checkviewtitle;
	}

	public void setCheckviewtitle(String checkviewtitle) {
		this.checkviewtitle = checkviewtitle;
	}

	public String getLinecolor() {
		return linecolor;
	}
	
	public String getContentgravity() {
		return contentgravity;
	}

	public void setContentgravity(String contentgravity) {
		this.contentgravity = contentgravity;
	}

	public void setLinecolor(String linecolor) {
		this.linecolor = linecolor;
	}

	public String getLeftline() {
		return leftline;
	}

	public void setLeftline(String leftline) {
		this.leftline = leftline;
	}

	public String getRightline() {
		return rightline;
	}

	public void setRightline(String rightline) {
		this.rightline = rightline;
	}

	public String getTopline() {
		return topline;
	}

	public void setTopline(String topline) {
		this.topline = topline;
	}

	public String getBottomline() {
		return bottomline;
	}

	public void setBottomline(String bottomline) {
		this.bottomline = bottomline;
	}

	public String getImgsource() {
		return imgsource;
	}

	public void setImgsource(String imgsource) {
		this.imgsource = imgsource;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getClickevent() {
		return clickevent;
	}

	public void setClickevent(String clickevent) {
		this.clickevent = clickevent;
	}

	public String getIseditable() {
		return iseditable;
	}

	public void setIseditable(String iseditable) {
		this.iseditable = iseditable;
	}

	public String getCheckviewsource() {
		return checkviewsource;
	}

	public void setCheckviewsource(String checkviewsource) {
		this.checkviewsource = checkviewsource;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getTextcolor() {
		return textcolor;
	}

	public void setTextcolor(String textcolor) {
		this.textcolor = textcolor;
	}

	public String getTextline() {
		return textline;
	}

	public void setTextline(String textline) {
		this.textline = textline;
	}

	public String getTextsize() {
		return textsize;
	}

	public void setTextsize(String textsize) {
		this.textsize = textsize;
	}

	public String getGravity() {
		return gravity;
	}

	public void setGravity(String gravity) {
		this.gravity = gravity;
	}

	/**
	 * 初始化视图对象属性值
	 * @param obj 视图对象
	 */
	public ViewChildAttributes(Object obj) {
		//如果是元素对象
		if(obj instanceof ViewElements) {
			// Null, or any type other than ViewElements and ViewGroups, fails both instanceof
			// tests, so such an object gets only the field initialisers.
			ViewElements child = (ViewElements) obj;
			// The type must be non-null because equals is called on it in the branch tests. A type
			// string that matches no branch, such as the checkbox constant, keeps just the four
			// common defaults set below.
			String type = child.getType();
			// These four values are set for every element before the type is checked, so the
			// branches below only add to or override them; for example, an image button ends up
			// "30" by "30" instead of wrap_content.
			width = ViewLayoutParams.WARP_CONETNT;// 组件宽度--warp_content/match_parent/像素值
			height = ViewLayoutParams.WARP_CONETNT;// 组件高度--warp_content/match_parent/像素值
			linecolor = "#FFd2ccc9";// 四边边线颜色值
			gravity = ViewGravity.CENTER;// 内容显示位置--left/center
			
			// 音频、视频、文件
			if(type.equals(ViewElementType.AUDIOVIEW) 
					|| type.equals(ViewElementType.VIDEOVIEW)
					|| type.equals(ViewElementType.FILEVIEW)) {
			} 
			// 输入框组件初始化
			else if (type.equals(ViewElementType.EDITTEXTVIEW)) {
				// Of all element types, only edit text gets a hint and a hint colour. Its text
				// starts as the empty string rather than null.
				iseditable = "1";// 是否可编辑--1/0
				text = "";// 文本
				textcolor = "#FF764e3a";// 字体颜色值
				texthint = "可输入文字";//即将输入的提示内容
				texthintcolor = "#FFd2ccc9";//提示内容文本颜色
				textsize = "14"; // 字体大小
				minheight ="50";//最小高度
				inputtype = "text";
			} 
			//多条件下拉菜单初始化
			else if(type.equals(ViewElementType.MULTICHECKVIEW)) {
				// The multi and single pickers get identical sample data and titles, so only the
				// type field tells them apart.
				checkviewsource = "第一项选择数据,第二项选择数据,第三项选择数据";// 选择器显示数据--逗号分隔符切割
				checkviewtitle = "标题";// 选择器标题
			} 
			//单条件下拉菜单
			else if(type.equals(ViewElementType.SINGLECHECKVIEW)) {
				checkviewsource = "第一项选择数据,第二项选择数据,第三项选择数据";// 选择器显示数据--逗号分隔符切割
				checkviewtitle = "标题";// 选择器标题
			} 
			//录制语音
			else if(type.equals(ViewElementType.RECORDVOICEVIEW)) {
			} 
			//图片组件
			else if(type.equals(ViewElementType.IMAGEVIEW)) {
				// Image elements replace the common wrap_content size with "100" by "100", while
				// imgsource stays null, unlike the image button below.
				width="100";
				height="100";
			} 
			//文本组件
			else if(type.equals(ViewElementType.TEXTVIEW)) {
				// Text views share the edit text's colour, size and minimum height and are also
				// marked editable, but they get visible sample text and no hint.
				iseditable = "1";
				text = "文本控件";
				textcolor = "#FF764e3a";
				textsize = "14";
				minheight ="50";
			} 
			//图片按钮
			else if(type.equals(ViewElementType.IMAGEBUTTON)) {
				width = "30";
				height = "30";
				// Only the image button gets a default image source.
				imgsource = ViewElementSource.DEFAULT;
			}
		} 
		//如果是布局对象
		else if(obj instanceof ViewGroups) {
			// Groups get the same border colour and gravity as elements, but never any text,
			// picker or image defaults.
			ViewGroups group = (ViewGroups) obj;
			
			linecolor = "#FFd2ccc9";// 四边边线颜色值
			gravity = ViewGravity.CENTER;// 内容显示位置--left/center
			// The orientation must be non-null, since equals is called on it. Vertical and
			// horizontal groups both get match_parent width and wrap_content height; any other
			// value, such as the framlayout constant, gets wrap_content both ways.
			if(group.getLayoutorientation().equals(ViewGroupsOreition.VERTICAL)) {
				width=ViewLayoutParams.MATCH_PARENT;
				height=ViewLayoutParams.WARP_CONETNT;
			}else if(group.getLayoutorientation().equals(ViewGroupsOreition.HORIZONTAL)) {
				width=ViewLayoutParams.MATCH_PARENT;
				height=ViewLayoutParams.WARP_CONETNT;
			}else{
				width=ViewLayoutParams.WARP_CONETNT;
				height=ViewLayoutParams.WARP_CONETNT;
			}
		}
		
	}
	
}
