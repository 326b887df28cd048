/*
 * Lets a user view, complete and submit an employee profile for one member of the current company.
 * onCreateView inflates the form and wires every listener, then onActivityCreated reads the
 * member, a message and an optional ProfileBean from the fragment arguments and fills the form
 * from that bean or from a server query. Radio groups, checkboxes, voice recordings and image
 * uploads keep shared fields current: the choice strings, homeMembers, educationJobs,
 * annotatedFields and the photo and certificate URLs. validateForm copies them into
 * profileToSubmit, which submitPost sends. Image results are routed by photoTarget, which each
 * chooser click sets before its result comes back.
 */
package com.ralrimex.workgroup.member.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.CallExtern;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.IdcardInfoExtractor;
import com.ralrimex.workgroup.beans.ProfileBean;
import com.ralrimex.workgroup.beans.IdcardValidator;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.member.activity.NationActivity;
import com.ralrimex.workgroup.member.activity.SchoolAcitivity;
import com.ralrimex.workgroup.utils.ListUtil;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The lint suppression covers the SimpleDateFormat built in initListeners without an explicit
 * locale. The class also implements IFragmentRequestPermission, whose onSuccess callback at the
 * end of the class finishes voice recording and location requests once their permissions are
 * granted.
 */
@SuppressLint("SimpleDateFormat")
public class EmployeeProfileEditFragment extends BaseFragment implements IFragmentRequestPermission {

    /**
     * Built once when the class loads, by appending a DCIM/Camera path to the external storage
     * root.
     */
    private static final File CAMERA_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    /**
     * The ten family checkboxes, wifeCheckBox through otherMembersCheckBox, feed homeMembers
     * through checkChangeListener. The value stored is each box's visible label text, so a saved
     * profile holds labels rather than ids, and fillForm matches saved entries back to boxes by
     * comparing against the same labels.
     */
    private CheckBox wifeCheckBox;
    private CheckBox fatherCheckBox;
    private CheckBox motherCheckBox;
    private CheckBox elderSisterCheckBox;
    private CheckBox youngerSisterCheckBox;
    private CheckBox elderBrotherCheckBox;
    private CheckBox youngerBrotherCheckBox;
    private CheckBox sonCheckBox;
    private CheckBox daughterCheckBox;
    private CheckBox otherMembersCheckBox;
    /**
     * Set in onCreateView from the inflated layout. initViews looks up every view from it, so it
     * must be assigned before initListeners runs, and every other method here assumes those
     * lookups already happened.
     */
    private View rootView;
    private TextView titleTv;
    //照片
    private ImageView photoIv;
    private ProgressBar photoProgress;
    private EditText nameEt;
    //性别
    private RadioGroup sexGroup;
    private RadioButton boyRb;
    private RadioButton girlRb;

    private TextView nationTv;
    private EditText idCardEt;
    private ProgressBar idCardProgress;
    private ImageView idCardPhotoIv;
    private EditText heightEt;
    private RadioGroup healthGroup;
    private RadioButton healthyRb;
    private RadioButton healthProblemRb;
    private EditText hobbyEt;
    private PlayVoiceView hobbyVoice;
    private RadioGroup maritalGroup;
    private RadioButton unmarriedRb;
    private RadioButton marriedRb;
    private EditText homeAddressEt;
    private PlayVoiceView addressVoice;
    private ImageView addressLocationIv;
    private EditText contactWayEt;
    private RadioGroup politicalStatusGroup;
    private RadioButton partyMemberRb;
    private RadioButton democraticPartyRb;
    private RadioButton noPartyRb;

    /**
     * graduationSchoolEt is filled from the school picker result (request 1021). The nine
     * education checkboxes that follow, highSchoolCheckBox through otherEducationJobCheckBox, feed
     * educationJobs by label text, just as the family boxes feed homeMembers.
     */
    private EditText graduationSchoolEt;
    private CheckBox highSchoolCheckBox;
    private CheckBox vocationalSchoolCheckBox;
    private CheckBox juniorCollegeCheckBox;
    private CheckBox bachelorCheckBox;
    private CheckBox masterCheckBox;
    private CheckBox doctorCheckBox;
    private CheckBox assistantProfessorCheckBox;
    private CheckBox professorCheckBox;
    private CheckBox otherEducationJobCheckBox;
    /**
     * educationCertificateIv and laborContractIv are image grids configured in
     * setupEducationPicker and setupLaborPicker. Their contents are mirrored by
     * educationCertificateUrls and laborContractUrls, which are what validateForm actually
     * submits.
     */
    private HeadImageManagerView educationCertificateIv;
    private EditText professionalEt;
    private PlayVoiceView professionalVoice;
    private EditText workTimeEt;
    private HeadImageManagerView laborContractIv;
    /**
     * The eight work fields each have a CheckBox, a TextView label and an EditText: into-company
     * time, labor contract expiration, subordinate department, held job, wages, fiveDangerous,
     * mobile phone and weichatQq. Toggling the checkbox recolours the label and field and adds or
     * removes a key in annotatedFields. initListeners hides all eight checkboxes.
     */
    private CheckBox intoCompanyTimeCheckBox;
    private TextView intoCompanyTimeTv;
    private EditText intoCompanyTimeEt;
    private CheckBox laborContractExpirationCheckBox;
    private TextView laborContractExpirationTv;
    private EditText laborContractExpirationEt;
    private CheckBox subordinateDepartmentCheckBox;
    private TextView subordinateDepartmentTv;
    private EditText subordinateDepartmentEt;
    private CheckBox heldJobCheckBox;
    private TextView heldJobTv;
    private EditText heldJobEt;
    private CheckBox wagesCheckBox;
    private TextView wagesTv;
    private EditText wagesEt;
    private CheckBox fiveDangerousCheckBox;
    private TextView fiveDangerousTv;
    private EditText fiveDangerousEt;
    private CheckBox mobilePhoneCheckBox;
    private TextView mobilePhoneTv;
    private EditText mobilePhoneEt;
    private CheckBox weichatQqCheckBox;
    private TextView weichatQqTv;
    private EditText weichatQqEt;
    /**
     * submitButton is hidden by initListeners. The visible controls are bottomLayout with
     * cancelTv, which closes the screen, and okTv, which validates and submits.
     */
    private Button submitButton;
    private LinearLayout bottomLayout;
    private TextView cancelTv;
    private TextView okTv;
    /**
     * Read from the "msg" argument. When it is non-empty, onActivityCreated queries the server
     * even if a ProfileBean was also passed, so a message forces a fresh load.
     */
    private String msg;
    //照片地址
    private String photoUrl;
    /**
     * sex, nation, health, marital and politicalStatus hold the text of the current choice. They
     * start as resource strings that match the buttons initListeners checks before attaching
     * radioChangeListener, so the defaults agree with the form without the listener firing. nation
     * has no radio group and changes only through fillForm or the NationActivity result.
     */
    private String sex = MainApplication.getContext().getResources().getString(com.ralrimex.wq.message.R.string.boy);
    private String nation = MainApplication.getContext().getResources().getString(com.ralrimex.wq.message.R.string.hanzu);
    private String health = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.healthy_good);
    private String marital = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.married);

    /**
     * Label text of each checked family box. The contains guard in checkChangeListener keeps
     * entries unique. fillForm replaces this list object with a parsed one, and validateForm
     * rejects an empty list.
     */
    private List<String> homeMembers = new ArrayList<>();

    private String politicalStatus = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.wudang);

    /**
     * Snapshot of the clock taken once in initListeners. showDatePicker always opens at
     * currentYear, currentMonth and currentDay, not at the date already in the field. currentMonth
     * comes from Calendar.MONTH and is therefore zero-based.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int currentHour;
    private int currentMinute;
    /**
     * Label text of each checked education box, unique through the same contains guard. fillForm
     * replaces this list, and validateForm requires at least one entry.
     */
    private List<String> educationJobs = new ArrayList<>();
    //身份证照片地址
    private String idCardPhotoUrl;
    //照片返回码
    private int photoRequestCode = 1001;
    private int idCardRequestCode = 1002;
    private int educationRequestCode = 1003;
    private int laborRequestCode = 1004;
    private final int cameraRequestCode = 1516;
    private final int albumRequestCode = 1517;
    /**
     * Set in initDataWhenOnCreate and used by every x.image().bind call for the single photo and
     * the ID card photo.
     */
    private ImageOptions imageOptions;
    /**
     * The logged-in member from PersonInfoManager, which is separate from memberBean, the member
     * whose profile is being edited. Its username names the voice recordings and builds the
     * preference key written after an okTv submit succeeds.
     */
    private MemberBean loggedMember;
    /**
     * The profile passed in the "profile_bean" argument or returned by the server query. It is
     * only read to fill the form. Edits go into profileToSubmit, so originalProfile keeps the
     * loaded values.
     */
    private ProfileBean originalProfile;
    /**
     * Created in onActivityCreated when the fragment has arguments. Voice recording callbacks,
     * image uploads and validateForm all write into this one bean, and both submit paths send it.
     * onActivityResult reads its username, so it must exist before any image upload.
     */
    private ProfileBean profileToSubmit;
    /**
     * Which slot the next picked image fills. Each chooser click sets it, and onActivityResult
     * copies it when the upload starts.
     */
    private int photoTarget;
    private MemberBean memberBean;
    /**
     * Empty until the arguments supply memberBean, and it can later be replaced by the username in
     * the server reply. It is copied into profileToSubmit at load and again before each submit, so
     * a username taken from the reply wins.
     */
    private String memberUsername = "";
    /**
     * Used only by the idCardEt watcher. The validator accepts or rejects the whole number; the
     * extractor parses a valid number, and its age is copied into age.
     */
    private IdcardInfoExtractor idcardExtractor = new IdcardInfoExtractor();
    private IdcardValidator idcardValidator = new IdcardValidator();
    private int age;
    private CompanyBean company;
    private List<String> laborContractUrls;
    private List<String> educationCertificateUrls;
    /**
     * Keys added and removed by the eight work checkboxes. validateForm writes them into the
     * annotate value only when the list is non-empty. highlightAnnotatedFields reads the same keys
     * from a loaded bean but does not add them to this list.
     */
    private List<String> annotatedFields = new ArrayList<>();
    /**
     * A single listener serves every checkbox and dispatches on the view id. Family and education
     * boxes add their label on check, skipping it if already present, and remove it on uncheck.
     * Work boxes recolour their pair and track a key. CompoundButton fires this listener only on a
     * real state change, so each add is followed by at most one remove.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The branches compare against R.id values rather than field references, so each new
            // checkbox needs both a branch here and a setOnCheckedChangeListener call in
            // initListeners.
            int id = buttonView.getId();
            if (id == com.ralrimex.wq.message.R.id.qi) {
                String wife = wifeCheckBox.getText().toString();
                if (isChecked) {
                    // This guard matters during fillForm. fillForm first loads homeMembers from
                    // the saved string and then calls setChecked on each matching box. That fires
                    // this branch, which would otherwise add a second copy of the label.
                    if (!homeMembers.contains(wife)) {
                        homeMembers.add(wife);
                    }
                } else {
                    homeMembers.remove(wife);
                }

            } else if (id == com.ralrimex.wq.message.R.id.fu) {
                String father = fatherCheckBox.getText().toString();
                if (isChecked) {
                    if (!homeMembers.contains(father)) {
                        homeMembers.add(father);
                    }
                } else {
                    homeMembers.remove(father);
                }
            } else if (id == com.ralrimex.wq.message.R.id.mu) {
                String mother = motherCheckBox.getText().toString();
                if (isChecked) {
                    if (!homeMembers.contains(mother)) {
                        homeMembers.add(mother);
                    }
                } else {
                    homeMembers.remove(mother);
                }
            } else if (id == com.ralrimex.wq.message.R.id.jie) {
                String eSister = elderSisterCheckBox.getText().toString();
                if (isChecked) {
                    if (!homeMembers.contains(eSister)) {
                        homeMembers.add(eSister);
                    }
                } else {
                    homeMembers.remove(eSister);
                }
            } else if (id == com.ralrimex.wq.message.R.id.mei) {
                String ySister = youngerSisterCheckBox.getText().toString();
                if (isChecked) {
                    if (!homeMembers.contains(ySister)) {
                        homeMembers.add(ySister);
                    }
                } else {
                    homeMembers.remove(ySister);
                }
            } else if (id == com.ralrimex.wq.message.R.id.xiong) {
                String eBrother = elderBrotherCheckBox.getText().toString();
                if (isChecked) {
                    if (!homeMembers.contains(eBrother)) {
                        homeMembers.add(eBrother);
                    }
                } else {
                    homeMembers.remove(eBrother);
                }
            } else if (id == com.ralrimex.wq.message.R.id.di) {
                String yBrother = youngerBrotherCheckBox.getText().toString();
                if (isChecked) {
                    if (!homeMembers.contains(yBrother)) {
                        homeMembers.add(yBrother);
                    }
                } else {
                    homeMembers.remove(yBrother);
                }
            } else if (id == com.ralrimex.wq.message.R.id.zi) {
                String son = sonCheckBox.getText().toString();
                if (isChecked) {
                    if (!homeMembers.contains(son)) {
                        homeMembers.add(son);
                    }
                } else {
                    homeMembers.remove(son);
                }
            } else if (id == com.ralrimex.wq.message.R.id.nv) {
                String daughter = daughterCheckBox.getText().toString();
                if (isChecked) {
                    if (!homeMembers.contains(daughter)) {
                        homeMembers.add(daughter);
                    }
                } else {
                    homeMembers.remove(daughter);
                }
            } else if (id == com.ralrimex.wq.message.R.id.other_members) {
                String other = otherMembersCheckBox.getText().toString();
                if (isChecked) {
                    if (!homeMembers.contains(other)) {
                        homeMembers.add(other);
                    }
                } else {
                    homeMembers.remove(other);
                }
            } else if (id == com.ralrimex.wq.message.R.id.gaozhong) {
                // The education branches mirror the family ones but write to educationJobs and log
                // the list after each removal. The label is added untrimmed here, while fillForm
                // trims labels before looking them up.
                String highSchool = highSchoolCheckBox.getText().toString();
                if (isChecked) {
                    if (!educationJobs.contains(highSchool)) {
                        educationJobs.add(highSchool);
                    }
                } else {
                    educationJobs.remove(highSchool);
                    LogUtil.d("educationJobs", educationJobs.toString());
                }
            } else if (id == com.ralrimex.wq.message.R.id.zhongzhuan) {
                String vocationalSchool = vocationalSchoolCheckBox.getText().toString();
                if (isChecked) {
                    if (!educationJobs.contains(vocationalSchool)) {
                        educationJobs.add(vocationalSchool);
                    }
                } else {
                    educationJobs.remove(vocationalSchool);
                    LogUtil.d("educationJobs", educationJobs.toString());
                }
            } else if (id == com.ralrimex.wq.message.R.id.dazhuang) {
                String juniorCollege = juniorCollegeCheckBox.getText().toString();
                if (isChecked) {
                    if (!educationJobs.contains(juniorCollege)) {
                        educationJobs.add(juniorCollege);
                    }
                } else {
                    educationJobs.remove(juniorCollege);
                    LogUtil.d("educationJobs", educationJobs.toString());
                }
            } else if (id == com.ralrimex.wq.message.R.id.benke) {
                String bachelor = bachelorCheckBox.getText().toString();
                if (isChecked) {
                    if (!educationJobs.contains(bachelor)) {
                        educationJobs.add(bachelor);
                    }
                } else {
                    educationJobs.remove(bachelor);
                    LogUtil.d("educationJobs", educationJobs.toString());
                }
            } else if (id == com.ralrimex.wq.message.R.id.shuoshi) {
                String master = masterCheckBox.getText().toString();
                if (isChecked) {
                    if (!educationJobs.contains(master)) {
                        educationJobs.add(master);
                    }
                } else {
                    educationJobs.remove(master);
                    LogUtil.d("educationJobs", educationJobs.toString());
                }
            } else if (id == com.ralrimex.wq.message.R.id.boshi) {
                String doctor = doctorCheckBox.getText().toString();
                if (isChecked) {
                    if (!educationJobs.contains(doctor)) {
                        educationJobs.add(doctor);
                    }
                } else {
                    educationJobs.remove(doctor);
                    LogUtil.d("educationJobs", educationJobs.toString());
                }
            } else if (id == com.ralrimex.wq.message.R.id.fujiaoshou) {
                String assistantProfessor = assistantProfessorCheckBox.getText().toString();
                if (isChecked) {
                    if (!educationJobs.contains(assistantProfessor)) {
                        educationJobs.add(assistantProfessor);
                    }
                } else {
                    educationJobs.remove(assistantProfessor);
                    LogUtil.d("educationJobs", educationJobs.toString());
                }
            } else if (id == com.ralrimex.wq.message.R.id.jiaoshou) {
                String professor = professorCheckBox.getText().toString();
                if (isChecked) {
                    if (!educationJobs.contains(professor)) {
                        educationJobs.add(professor);
                    }
                } else {
                    educationJobs.remove(professor);
                    LogUtil.d("educationJobs", educationJobs.toString());
                }
            } else if (id == com.ralrimex.wq.message.R.id.education_job_other) {
                String other1 = otherEducationJobCheckBox.getText().toString();
                if (isChecked) {
                    if (!educationJobs.contains(other1)) {
                        educationJobs.add(other1);
                    }
                } else {
                    educationJobs.remove(other1);
                    LogUtil.d("educationJobs", educationJobs.toString());
                }
            } else if (id == com.ralrimex.wq.message.R.id.into_company_time_radiobutton) {
                if (isChecked) {
                    intoCompanyTimeEt.setTextColor(getActivity().getResources().getColor(com.zenralia.phone.R.color.font_color_R));
                    intoCompanyTimeTv.setTextColor(getActivity().getResources().getColor(com.zenralia.phone.R.color.font_color_R));
                    annotatedFields.add("intoCompanyTime");
                } else {
                    intoCompanyTimeEt.setTextColor(getActivity().getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                    intoCompanyTimeTv.setTextColor(getActivity().getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                    annotatedFields.remove("intoCompanyTime");
                }
            } else if (id == com.ralrimex.wq.message.R.id.labor_contract_expiration_time_radiobutton) {
                if (isChecked) {
                    laborContractExpirationEt.setTextColor(getActivity().getResources().getColor(com.zenralia.phone.R.color.font_color_R));
                    laborContractExpirationTv.setTextColor(getActivity().getResources().getColor(com.zenralia.phone.R.color.font_color_R));
                    annotatedFields.add("laborContractExpirationTime");
                } else {
                    laborContractExpirationEt.setTextColor(getActivity().getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                    laborContractExpirationTv.setTextColor(getActivity().getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                    annotatedFields.remove("laborContractExpirationTime");
                }
            } else if (id == com.ralrimex.wq.message.R.id.subordinate_department_radiobutton) {
                if (isChecked) {
                    subordinateDepartmentEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    subordinateDepartmentTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    annotatedFields.add("subordinateDepartment");
                } else {
                    subordinateDepartmentEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    subordinateDepartmentTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    annotatedFields.remove("subordinateDepartment");
                }
            } else if (id == com.ralrimex.wq.message.R.id.held_job_radiobutton) {
                if (isChecked) {
                    heldJobEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    heldJobTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    annotatedFields.add("heldJob");
                } else {
                    heldJobEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    heldJobTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    annotatedFields.remove("heldJob");
                }
            } else if (id == com.ralrimex.wq.message.R.id.wages_radiobutton) {
                if (isChecked) {
                    wagesEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    wagesTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    annotatedFields.add("wages");
                } else {
                    wagesEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    wagesTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    annotatedFields.remove("wages");
                }
            } else if (id == com.ralrimex.wq.message.R.id.five_dangerous_radiobutton) {
                if (isChecked) {
                    fiveDangerousEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    fiveDangerousTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    annotatedFields.add("fiveDangerous");
                } else {
                    fiveDangerousEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    fiveDangerousTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    annotatedFields.remove("fiveDangerous");
                }
            } else if (id == com.ralrimex.wq.message.R.id.mobile_phone_radiobutton) {
                if (isChecked) {
                    mobilePhoneEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    mobilePhoneTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    annotatedFields.add("mobilePhone");
                } else {
                    mobilePhoneEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    mobilePhoneTv.setTextColor(getActivity().getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                    annotatedFields.remove("mobilePhone");
                }
            } else if (id == com.ralrimex.wq.message.R.id.weichat_qq_radiobutton) {
                if (isChecked) {
                    weichatQqEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    weichatQqTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    annotatedFields.add("weichatQq");
                } else {
                    weichatQqEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    weichatQqTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    annotatedFields.remove("weichatQq");
                }
            }

        }
    };
    /**
     * Stores the text of the chosen button for each group, dispatching first on the group id and
     * then on the checked id. A checkedId matching no branch, such as -1 after clearCheck, leaves
     * the stored value unchanged. The fragment's own check() calls also reach this listener once
     * it is attached.
     */
    private RadioGroup.OnCheckedChangeListener radioChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int id = group.getId();
            if (id == com.ralrimex.wq.message.R.id.sex_radiogroup) {
                if (checkedId == com.ralrimex.wq.message.R.id.boy) {
                    sex = boyRb.getText().toString();
                } else if (checkedId == com.ralrimex.wq.message.R.id.girl) {
                    sex = girlRb.getText().toString();

                }
            } else if (id == com.ralrimex.wq.message.R.id.health_radiogroup) {
                if (checkedId == com.ralrimex.wq.message.R.id.healthy_good) {
                    health = healthyRb.getText().toString();
                } else if (checkedId == com.ralrimex.wq.message.R.id.healthy_problem) {
                    health = healthProblemRb.getText().toString();
                }
            } else if (id == com.ralrimex.wq.message.R.id.marital_radiogroup) {
                // For an unmarried choice, the boxes for wife, son and daughter are hidden; a
                // married choice shows them again. Hiding changes only visibility: a box that was
                // checked stays checked and its label stays in homeMembers. The idCardEt watcher
                // can trigger this branch by checking marital_not.
                if (checkedId == com.ralrimex.wq.message.R.id.marital_not) {
                    marital = unmarriedRb.getText().toString();
                    ViewUtil.hide(wifeCheckBox);
                    ViewUtil.hide(sonCheckBox);
                    ViewUtil.hide(daughterCheckBox);

                } else if (checkedId == com.ralrimex.wq.message.R.id.marital) {
                    marital = marriedRb.getText().toString();
                    ViewUtil.show(wifeCheckBox);
                    ViewUtil.show(sonCheckBox);
                    ViewUtil.show(daughterCheckBox);

                }
            } else if (id == com.ralrimex.wq.message.R.id.political_status_radiogroup) {
                // The three political choices are matched by button id. fillForm relies on this
                // listener to turn a checked button back into politicalStatus text.
                if (checkedId == com.ralrimex.wq.message.R.id.wudang) {
                    politicalStatus = noPartyRb.getText().toString();
                } else if (checkedId == com.ralrimex.wq.message.R.id.mingzhudang) {
                    politicalStatus = democraticPartyRb.getText().toString();
                } else if (checkedId == com.ralrimex.wq.message.R.id.dangyuan) {
                    politicalStatus = partyMemberRb.getText().toString();
                }
            }

        }
    };
    /**
     * Handles every click wired in initListeners, dispatching on the view id. Two ids submit the
     * form: tongguo (okTv) and submit_btn. Both call validateForm first and send profileToSubmit
     * only when it returns false. Other ids open pickers, date dialogs or voice recording.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // validateForm returns true when it has already shown a toast for the first missing
            // value, and false once every check passed and profileToSubmit holds the form data.
            if (id == com.ralrimex.wq.message.R.id.tongguo) {
                if (!validateForm()) {
                    // The username is set again because the server reply in onActivityCreated can
                    // replace memberUsername after profileToSubmit was first given one.
                    profileToSubmit.setUsername(memberUsername);
                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).submitPost(profileToSubmit, new IInterFace.SubmitPostLisenter() {
                        @Override
                        public void getResult(int code, String msg) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                            // The toast shows the server message for any result code, and the
                            // fragment stays open unless the code is 1. On code 1,
                            // EventBusBean(103) is posted, and on this okTv path only, a
                            // preference flag is also saved. For a logged-in username "u1" the key
                            // is "NoviceOnTheRoadu1EmployeeProfileEdit", stored as true, and then
                            // the plain string event is posted.
                            if (code == 1) {
                                EventBus.getDefault().post(new EventBusBean(103));
                                SystemPreferences.save("NoviceOnTheRoad" + loggedMember.getUsername()+ "EmployeeProfileEdit", true);
                                EventBus.getDefault().post("NoviceOnTheRoad");
                                getActivity().finish();
                            }
                        }

                    });
                    // Passes the request's Cancelable to addHttpHandler from BaseFragment; every
                    // server call in this class is registered the same way.
                    addHttpHandler(cancelable);
                }
            } else if (id == com.ralrimex.wq.message.R.id.chongtian) {
                getActivity().finish();
            } else if (id == com.ralrimex.wq.message.R.id.submit_btn) {
                if (!validateForm()) {
                    profileToSubmit.setUsername(memberUsername);
                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).submitPost(profileToSubmit, new IInterFace.SubmitPostLisenter() {
                        @Override
                        public void getResult(int code, String msg) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                            if (code == 1) {
                                EventBus.getDefault().post(new EventBusBean(103));
                                getActivity().finish();
                            }
                        }
                    });
                    addHttpHandler(cancelable);

                }
            } else if (id == com.ralrimex.wq.message.R.id.photo_iv) {
                showPhotoMenu(photoIv);
                photoTarget = photoRequestCode;

            } else if (id == com.ralrimex.wq.message.R.id.id_card_photo_iv) {
                showPhotoMenu(idCardPhotoIv);
                photoTarget = idCardRequestCode;

            } else if (id == com.ralrimex.wq.message.R.id.work_time_et) {
                showDatePicker(workTimeEt, 0);


            } else if (id == com.ralrimex.wq.message.R.id.into_company_time_et) {
                showDatePicker(intoCompanyTimeEt, 1);

            } else if (id == com.ralrimex.wq.message.R.id.labor_contract_expiration_time_et) {
                showDatePicker(laborContractExpirationEt, 0);

            } else if (id == com.ralrimex.wq.message.R.id.graduation_school_et) {
                Intent intent = new Intent(getActivity(), SchoolAcitivity.class);
                getActivity().startActivityForResult(intent, 1021);
            } else if (id == com.ralrimex.wq.message.R.id.nation) {
                Intent intent = new Intent(getActivity(), NationActivity.class);
                getActivity().startActivityForResult(intent, 1020);
            } else if (id == com.ralrimex.wq.message.R.id.hobby_voice) {
                if (!TextUtils.isEmpty(hobbyVoice.getVoicePath())) {
                    hobbyVoice.play();

                } else {
                    hobbyVoice.setUnEnableBackGroud();
                    RecordVoiceUtil.StartRecord(getActivity(), loggedMember.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            profileToSubmit.setHobbyurl(path);
                            hobbyVoice.init(getActivity(), path);
                        }
                    });
                }
            } else if (id == com.ralrimex.wq.message.R.id.address_voice) {
                if (!TextUtils.isEmpty(addressVoice.getVoicePath())) {
                    addressVoice.play();

                } else {
                    addressVoice.setUnEnableBackGroud();
                    RecordVoiceUtil.StartRecord(getActivity(), loggedMember.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            profileToSubmit.setHomeAddressurl(path);
                            addressVoice.init(getActivity(), path);
                        }
                    });
                }
            } else if (id == com.ralrimex.wq.message.R.id.address_weizhi) {
                LocationUtil.getLocation(getActivity(), true, new LocationUtil.IGetAddress() {
                    @Override
                    public void getResult(String address) {
                        if (!TextUtils.isEmpty(address)) {
                            homeAddressEt.setText(address);
                            addressLocationIv.setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_location));
                        } else {
                            addressLocationIv.setImageDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_location_gress));
                        }
                    }
                });

            } else if (id == com.ralrimex.wq.message.R.id.professional_voice) {
                if (!TextUtils.isEmpty(professionalVoice.getVoicePath())) {
                    professionalVoice.play();

                } else {
                    professionalVoice.setUnEnableBackGroud();
                    RecordVoiceUtil.StartRecord(getActivity(), loggedMember.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            profileToSubmit.setProfessionalurl(path);
                            professionalVoice.init(getActivity(), path);
                        }
                    });
                }
            }

        }
    };
    /**
     * Opens the same date pickers and school picker when those fields gain focus, so reaching them
     * by focus change as well as by a tap brings up the chooser. The date flags match the ones in
     * clickListener.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int id = v.getId();
            if (id == com.ralrimex.wq.message.R.id.work_time_et) {
                if (hasFocus) {
                    showDatePicker(workTimeEt, 0);
                }
            } else if (id == com.ralrimex.wq.message.R.id.into_company_time_et) {
                if (hasFocus) {
                    showDatePicker(intoCompanyTimeEt, 1);
                }
            } else if (id == com.ralrimex.wq.message.R.id.labor_contract_expiration_time_et) {
                if (hasFocus) {
                    showDatePicker(laborContractExpirationEt, 0);
                }
            } else if (id == com.ralrimex.wq.message.R.id.graduation_school_et) {
                if (hasFocus) {
                    Intent intent = new Intent(getActivity(), SchoolAcitivity.class);
                    getActivity().startActivityForResult(intent, 1021);
                }
            }

        }
    };

    /**
     * Field initializers run first, so photoRequestCode already holds 1001 here. The main photo is
     * the default target until a chooser click changes it.
     */
    public EmployeeProfileEditFragment() {
        photoTarget = photoRequestCode;
    }

    /**
     * Looks up every view from rootView. It is called at the start of initListeners, so rootView
     * must already be inflated.
     */
    private void initViews() {
        laborContractExpirationTv = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.labor_contract_expiration_time_tv);
        laborContractExpirationCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.labor_contract_expiration_time_radiobutton);
        intoCompanyTimeEt = (EditText) rootView.findViewById(com.ralrimex.wq.message.R.id.into_company_time_et);
        intoCompanyTimeTv = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.into_company_time_tv);
        intoCompanyTimeCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.into_company_time_radiobutton);
        laborContractIv = (HeadImageManagerView) rootView.findViewById(com.ralrimex.wq.message.R.id.upload_labor_contract_iv);
        professionalVoice = (PlayVoiceView) rootView.findViewById(com.ralrimex.wq.message.R.id.professional_voice);
        workTimeEt = (EditText) rootView.findViewById(com.ralrimex.wq.message.R.id.work_time_et);
        wifeCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.qi);
        fatherCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.fu);
        motherCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.mu);
        elderSisterCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.jie);
        youngerSisterCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.mei);
        elderBrotherCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.xiong);
        youngerBrotherCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.di);
        sonCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.zi);
        daughterCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.nv);
        otherMembersCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.other_members);
        titleTv = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.profile_title);
        photoIv = (ImageView) rootView.findViewById(com.ralrimex.wq.message.R.id.photo_iv);
        photoProgress = (ProgressBar) rootView.findViewById(com.ralrimex.wq.message.R.id.photo_iv_progressbar);
        nameEt = (EditText) rootView.findViewById(com.ralrimex.wq.message.R.id.name_et);
        sexGroup = (RadioGroup) rootView.findViewById(com.ralrimex.wq.message.R.id.sex_radiogroup);
        boyRb = (RadioButton) rootView.findViewById(com.ralrimex.wq.message.R.id.boy);
        girlRb = (RadioButton) rootView.findViewById(com.ralrimex.wq.message.R.id.girl);
        nationTv = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.nation);
        idCardEt = (EditText) rootView.findViewById(com.ralrimex.wq.message.R.id.id_card_et);
        idCardProgress = (ProgressBar) rootView.findViewById(com.ralrimex.wq.message.R.id.id_card_photo_progressbar);
        idCardPhotoIv = (ImageView) rootView.findViewById(com.ralrimex.wq.message.R.id.id_card_photo_iv);
        heightEt = (EditText) rootView.findViewById(com.ralrimex.wq.message.R.id.height_et);
        healthGroup = (RadioGroup) rootView.findViewById(com.ralrimex.wq.message.R.id.health_radiogroup);
        healthyRb = (RadioButton) rootView.findViewById(com.ralrimex.wq.message.R.id.healthy_good);
        healthProblemRb = (RadioButton) rootView.findViewById(com.ralrimex.wq.message.R.id.healthy_problem);
        hobbyEt = (EditText) rootView.findViewById(com.ralrimex.wq.message.R.id.hobby_et);
        hobbyVoice = (PlayVoiceView) rootView.findViewById(com.ralrimex.wq.message.R.id.hobby_voice);
        maritalGroup = (RadioGroup) rootView.findViewById(com.ralrimex.wq.message.R.id.marital_radiogroup);
        unmarriedRb = (RadioButton) rootView.findViewById(com.ralrimex.wq.message.R.id.marital_not);
        marriedRb = (RadioButton) rootView.findViewById(com.ralrimex.wq.message.R.id.marital);
        homeAddressEt = (EditText) rootView.findViewById(com.ralrimex.wq.message.R.id.home_address_et);
        addressVoice = (PlayVoiceView) rootView.findViewById(com.ralrimex.wq.message.R.id.address_voice);
        addressLocationIv = (ImageView) rootView.findViewById(com.ralrimex.wq.message.R.id.address_weizhi);
        contactWayEt = (EditText) rootView.findViewById(com.ralrimex.wq.message.R.id.contact_way_et);
        politicalStatusGroup = (RadioGroup) rootView.findViewById(com.ralrimex.wq.message.R.id.political_status_radiogroup);
        partyMemberRb = (RadioButton) rootView.findViewById(com.ralrimex.wq.message.R.id.dangyuan);
        democraticPartyRb = (RadioButton) rootView.findViewById(com.ralrimex.wq.message.R.id.mingzhudang);
        noPartyRb = (RadioButton) rootView.findViewById(com.ralrimex.wq.message.R.id.wudang);

        graduationSchoolEt = (EditText) rootView.findViewById(com.ralrimex.wq.message.R.id.graduation_school_et);
        highSchoolCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.gaozhong);
        vocationalSchoolCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.zhongzhuan);
        juniorCollegeCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.dazhuang);
        bachelorCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.benke);
        masterCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.shuoshi);
        doctorCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.boshi);
        assistantProfessorCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.fujiaoshou);
        professorCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.jiaoshou);
        otherEducationJobCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.education_job_other);
        educationCertificateIv = (HeadImageManagerView) rootView.findViewById(com.ralrimex.wq.message.R.id.education_certificate_iv);
        professionalEt = (EditText) rootView.findViewById(com.ralrimex.wq.message.R.id.professional_et);
        laborContractExpirationEt = (EditText) rootView.findViewById(com.ralrimex.wq.message.R.id.labor_contract_expiration_time_et);
        subordinateDepartmentCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.subordinate_department_radiobutton);
        subordinateDepartmentTv = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.subordinate_department_tv);
        subordinateDepartmentEt = (EditText) rootView.findViewById(com.ralrimex.wq.message.R.id.subordinate_department_et);
        heldJobCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.held_job_radiobutton);
        heldJobTv = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.held_job_tv);
        heldJobEt = (EditText) rootView.findViewById(com.ralrimex.wq.message.R.id.held_job_et);
        wagesCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.wages_radiobutton);
        wagesTv = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.wages_tv);
        wagesEt = (EditText) rootView.findViewById(com.ralrimex.wq.message.R.id.wages_et);
        fiveDangerousCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.five_dangerous_radiobutton);
        fiveDangerousTv = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.five_dangerous_tv);
        fiveDangerousEt = (EditText) rootView.findViewById(com.ralrimex.wq.message.R.id.five_dangerous_et);
        mobilePhoneCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.mobile_phone_radiobutton);
        mobilePhoneTv = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.mobile_phone_tv);
        mobilePhoneEt = (EditText) rootView.findViewById(com.ralrimex.wq.message.R.id.mobile_phone_et);
        weichatQqCheckBox = (CheckBox) rootView.findViewById(com.ralrimex.wq.message.R.id.weichat_qq_radiobutton);
        weichatQqTv = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.weichat_qq_tv);
        weichatQqEt = (EditText) rootView.findViewById(com.ralrimex.wq.message.R.id.weichat_qq_et);
        submitButton = (Button) rootView.findViewById(com.ralrimex.wq.message.R.id.submit_btn);
        // bottom_layout comes from a different R class than the other ids, so the layout combines
        // resources from two packages.
        bottomLayout = (LinearLayout) rootView.findViewById(com.zenralia.phone.R.id.bottom_layout);
        cancelTv = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.chongtian);
        okTv = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.tongguo);
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        loggedMember = PersonInfoManager.getInstance().getMemberBean();
        imageOptions = SingleBitmapUtils.getSingleOptions(getActivity());
        laborContractUrls = new ArrayList<>();
        educationCertificateUrls = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.ralrimex.wq.message.R.layout.wc_employee_fragment_layout, null);
        initListeners();
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            memberBean = (MemberBean) bundle.getSerializable("memberbean");
            if (memberBean != null) {
                memberUsername = memberBean.getUsername();
            }
            msg = bundle.getString("msg");
            company = InitDataUtil.getInstance().getCurrentCompanyBean();
            if (profileToSubmit == null) {
                profileToSubmit = new ProfileBean();
            }
            // The company comes from InitDataUtil rather than the arguments, and its cid tags both
            // the query and the profile being submitted.
            profileToSubmit.setCid(company.getCid());
            profileToSubmit.setUsername(memberUsername);
            originalProfile = (ProfileBean) bundle.getSerializable("profile_bean");
            if (memberBean != null) {
                titleTv.setText(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.customer_profile_title, memberBean.getName()));
            }
            // The server is queried when msg is non-empty or no profile was passed, for example
            // when msg is empty but "profile_bean" is missing. A profile is filled straight from
            // the argument only when it is present and msg is empty.
            if (!TextUtils.isEmpty(msg) || originalProfile == null) {
                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).qureyEmployeeProfile(company.getCid(), memberUsername, true, new IInterFace.QureyProfileLisenter() {
                    @Override
                    public void getResult(ProfileBean bean) {
                        // A null reply leaves the form at its defaults. A non-null reply fills it,
                        // becomes originalProfile and supplies the username used for later
                        // submits.
                        if (bean != null) {
                            fillForm(bean);
                            originalProfile = bean;
                            memberUsername = bean.getUsername();
                        }
                    }
                });
                addHttpHandler(cancelable);
            } else {
                fillForm(originalProfile);
            }
        }
    }

    /**
     * Views are looked up first, then listeners are attached. The radio groups are checked before
     * setOnCheckedChangeListener, so these defaults do not fire radioChangeListener, and the field
     * initializers already hold the matching strings.
     */
    private void initListeners() {
        initViews();
        photoIv.setOnClickListener(clickListener);
        idCardPhotoIv.setOnClickListener(clickListener);
        setupEducationPicker();
        setupLaborPicker();
        okTv.setOnClickListener(clickListener);
        okTv.setText(com.ralrimex.wq.message.R.string.ok_submit);
        cancelTv.setOnClickListener(clickListener);
        cancelTv.setText(com.zenralia.phone.R.string.cancel);
        submitButton.setOnClickListener(clickListener);
        ViewUtil.hide(submitButton);
        hobbyVoice.setOnClickListener(clickListener);
        addressLocationIv.setOnClickListener(clickListener);
        addressVoice.setOnClickListener(clickListener);
        professionalVoice.setOnClickListener(clickListener);
        workTimeEt.setOnClickListener(clickListener);
        intoCompanyTimeEt.setOnClickListener(clickListener);
        laborContractExpirationEt.setOnClickListener(clickListener);
        workTimeEt.setOnFocusChangeListener(focusListener);
        intoCompanyTimeEt.setOnFocusChangeListener(focusListener);
        laborContractExpirationEt.setOnFocusChangeListener(focusListener);
        ViewUtil.hide(intoCompanyTimeCheckBox);
        ViewUtil.hide(laborContractExpirationCheckBox);
        ViewUtil.hide(subordinateDepartmentCheckBox);
        ViewUtil.hide(heldJobCheckBox);
        ViewUtil.hide(wagesCheckBox);
        ViewUtil.hide(fiveDangerousCheckBox);
        ViewUtil.hide(mobilePhoneCheckBox);
        ViewUtil.hide(weichatQqCheckBox);
        Log.e("-------------", new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis())));
        // This snapshot is the only source of the dates showDatePicker opens with. Hour and minute
        // are stored as well.
        Calendar now = Calendar.getInstance();
        currentYear = now.get(Calendar.YEAR);
        currentMonth = now.get(Calendar.MONTH);
        currentDay = now.get(Calendar.DAY_OF_MONTH);
        currentHour = now.get(Calendar.HOUR_OF_DAY);
        currentMinute = now.get(Calendar.MINUTE);
        // The married default keeps the wife, son and daughter boxes visible at start, since no
        // marital_not event has run yet.
        sexGroup.check(com.ralrimex.wq.message.R.id.boy);
        sexGroup.setOnCheckedChangeListener(radioChangeListener);
        nationTv.setOnClickListener(clickListener);
        healthGroup.check(com.ralrimex.wq.message.R.id.healthy_good);
        healthGroup.setOnCheckedChangeListener(radioChangeListener);
        maritalGroup.check(com.ralrimex.wq.message.R.id.marital);
        maritalGroup.setOnCheckedChangeListener(radioChangeListener);
        wifeCheckBox.setOnCheckedChangeListener(checkChangeListener);
        fatherCheckBox.setOnCheckedChangeListener(checkChangeListener);
        motherCheckBox.setOnCheckedChangeListener(checkChangeListener);
        elderSisterCheckBox.setOnCheckedChangeListener(checkChangeListener);
        youngerSisterCheckBox.setOnCheckedChangeListener(checkChangeListener);
        elderBrotherCheckBox.setOnCheckedChangeListener(checkChangeListener);
        youngerBrotherCheckBox.setOnCheckedChangeListener(checkChangeListener);
        sonCheckBox.setOnCheckedChangeListener(checkChangeListener);
        daughterCheckBox.setOnCheckedChangeListener(checkChangeListener);
        otherMembersCheckBox.setOnCheckedChangeListener(checkChangeListener);
        politicalStatusGroup.check(com.ralrimex.wq.message.R.id.wudang);
        politicalStatusGroup.setOnCheckedChangeListener(radioChangeListener);
        highSchoolCheckBox.setOnCheckedChangeListener(checkChangeListener);
        vocationalSchoolCheckBox.setOnCheckedChangeListener(checkChangeListener);
        juniorCollegeCheckBox.setOnCheckedChangeListener(checkChangeListener);
        bachelorCheckBox.setOnCheckedChangeListener(checkChangeListener);
        masterCheckBox.setOnCheckedChangeListener(checkChangeListener);
        doctorCheckBox.setOnCheckedChangeListener(checkChangeListener);
        assistantProfessorCheckBox.setOnCheckedChangeListener(checkChangeListener);
        professorCheckBox.setOnCheckedChangeListener(checkChangeListener);
        otherEducationJobCheckBox.setOnCheckedChangeListener(checkChangeListener);
        graduationSchoolEt.setOnClickListener(clickListener);
        graduationSchoolEt.setOnFocusChangeListener(focusListener);
        // Watches the ID number as it is typed or set. fillForm's setText on this field runs the
        // watcher too, so a loaded number can change the marital choice before fillForm restores
        // the saved marital value.
        idCardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Fewer than 15 characters, or a number the validator rejects, puts an error on
                // the field after every edit. Typing the first digit already shows the error, and
                // it stays until a valid number is complete.
                if (length >= 15 && idcardValidator.isValid(s.toString())) {
                    //获取所有信息
                    idcardExtractor.getIdcardInfo(s.toString());
                    age = idcardExtractor.getAge();
                    Log.i("afterTextChanged", "age:" + age);
                    // An age of 1 to 19 counts as young. For age 18, checking marital_not fires
                    // radioChangeListener, which stores the unmarried text and hides wife, son and
                    // daughter. Son and daughter are then hidden again here.
                    if (age < 20 && age > 0) {
                        maritalGroup.check(com.ralrimex.wq.message.R.id.marital_not);
                        ViewUtil.hide(sonCheckBox);
                        ViewUtil.hide(daughterCheckBox);
                    } else {
                        ViewUtil.show(sonCheckBox);
                        ViewUtil.show(daughterCheckBox);
                    }
                } else {
                    idCardEt.setError("身份证号码不合法");
                }
            }
        });
        intoCompanyTimeCheckBox.setOnCheckedChangeListener(checkChangeListener);
        laborContractExpirationCheckBox.setOnCheckedChangeListener(checkChangeListener);
        subordinateDepartmentCheckBox.setOnCheckedChangeListener(checkChangeListener);
        heldJobCheckBox.setOnCheckedChangeListener(checkChangeListener);
        wagesCheckBox.setOnCheckedChangeListener(checkChangeListener);
        fiveDangerousCheckBox.setOnCheckedChangeListener(checkChangeListener);
        mobilePhoneCheckBox.setOnCheckedChangeListener(checkChangeListener);
        weichatQqCheckBox.setOnCheckedChangeListener(checkChangeListener);
        ViewUtil.hide(submitButton);
        ViewUtil.show(bottomLayout);
        ViewUtil.hide(intoCompanyTimeCheckBox);
        ViewUtil.hide(laborContractExpirationCheckBox);
        ViewUtil.hide(subordinateDepartmentCheckBox);
        ViewUtil.hide(heldJobCheckBox);
        ViewUtil.hide(wagesCheckBox);
        ViewUtil.hide(fiveDangerousCheckBox);
        ViewUtil.hide(mobilePhoneCheckBox);
        ViewUtil.hide(weichatQqCheckBox);
    }


    /**
     * Hides the decoration of the certificate grid and wires its three entry points: camera, album
     * and the grid's add cell. Each sets photoTarget to 1003 after opening the chooser, which is
     * still in time because the result only arrives in onActivityResult.
     */
    private void setupEducationPicker() {
        educationCertificateIv.getBottomLineView().setVisibility(View.GONE);
        educationCertificateIv.getHeadTextView().setVisibility(View.GONE);
        educationCertificateIv.setPicktureMode(true);
        educationCertificateIv.getMidLineView().setVisibility(View.GONE);
        educationCertificateIv.getTakePhotoLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChoiceImageUtil.getInstance().takePhoto(getActivity());
                photoTarget = educationRequestCode;
            }
        });
        educationCertificateIv.getTakePicktureLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ChoiceImageUtil.getInstance().takePickture(getActivity());
                photoTarget = educationRequestCode;
            }
        });

        educationCertificateIv.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {

            @Override
            public void removeItemClick(HeadImageManagerView.ImageAdapter adapter, int position, ItemBean bean) {
                // A null item, such as the grid's add cell, is ignored.
                if (bean == null) {
                    return;
                }

                // object holds the URL string because showImages and fillForm store the URL in it.
                // The URL is removed by value from the list, which removes its first equal entry,
                // and then from the adapter by position.
                String path = (String) bean.object;
                educationCertificateUrls.remove(path);
                adapter.remove(position);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the image viewer on the full certificate URL list at the tapped position,
                // so the list and the grid must stay in the same order.
                NavigateUtil.startMsgDetailImageActivity(getActivity(), educationCertificateUrls, position, false);
            }

            @Override
            public void addItemClick() {
                ChoiceImageUtil.getInstance().init(getActivity());
                photoTarget = educationRequestCode;

            }
        });
    }

    /**
     * Same setup as setupEducationPicker, but tagging photoTarget with 1004 and working on
     * laborContractUrls.
     */
    private void setupLaborPicker() {
        laborContractIv.getBottomLineView().setVisibility(View.GONE);
        laborContractIv.getHeadTextView().setVisibility(View.GONE);
        laborContractIv.setPicktureMode(true);
        laborContractIv.getMidLineView().setVisibility(View.GONE);
        laborContractIv.getTakePhotoLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChoiceImageUtil.getInstance().takePhoto(getActivity());
                photoTarget = laborRequestCode;
            }
        });
        laborContractIv.getTakePicktureLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ChoiceImageUtil.getInstance().takePickture(getActivity());
                photoTarget = laborRequestCode;
            }
        });

        laborContractIv.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {

            @Override
            public void removeItemClick(HeadImageManagerView.ImageAdapter adapter, int position, ItemBean bean) {
                if (bean == null) {
                    return;
                }

                String path = (String) bean.object;
                laborContractUrls.remove(path);
                adapter.remove(position);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NavigateUtil.startMsgDetailImageActivity(getActivity(), laborContractUrls, position, false);
            }

            @Override
            public void addItemClick() {
                ChoiceImageUtil.getInstance().init(getActivity());
                photoTarget = laborRequestCode;

            }
        });

    }

    /**
     * Rebuilds the whole grid from the URL list each time, skipping empty entries.
     * onActivityResult calls it after appending an upload, so the grid always shows the list's
     * current contents.
     */
    protected void showImages(HeadImageManagerView view, List<String> urls) {
        ArrayList<ItemBean> items = new ArrayList<>();
        for (String url : urls) {
            if (TextUtils.isEmpty(url))
                continue;
            ItemBean itemBean = new ItemBean();
            itemBean.object = url;
            itemBean.url = url;
            items.add(itemBean);
        }

        view.setData(items, 4, true);
    }

    /**
     * Copies each non-empty value of the bean into its view and the matching state field. Empty
     * values leave the view as it was. Because check() and setChecked fire the attached listeners,
     * several views update their state fields through those listeners rather than directly.
     */
    private void fillForm(ProfileBean bean) {
        if (memberBean != null) {
            titleTv.setText(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.customer_profile_title, memberBean.getName()));
        }
        if (bean != null) {

            //照片
            if (!TextUtils.isEmpty(bean.getPhotoURL())) {
                // Storing the loaded URL lets validateForm accept the photo without a new upload.
                photoUrl = bean.getPhotoURL();
                String image = bean.getPhotoURL();
                x.image().bind(photoIv, image, imageOptions);
            }
            //姓名
            if (!TextUtils.isEmpty(bean.getName())) {

                nameEt.setText(bean.getName());
            }
            //性别
            if (!TextUtils.isEmpty(bean.getSex())) {
                // Any stored value other than the boy button's text selects the girl button.
                sex = bean.getSex();
                if (sex.equals(boyRb.getText().toString())) {
                    sexGroup.check(com.ralrimex.wq.message.R.id.boy);
                } else {
                    sexGroup.check(com.ralrimex.wq.message.R.id.girl);
                }

            }
            //民族
            if (!TextUtils.isEmpty(bean.getNation())) {
                nation = bean.getNation();
                nationTv.setText(nation);
            }
            //毕业学校
            if (!TextUtils.isEmpty(bean.getGraduationSchool())) {
                graduationSchoolEt.setText(bean.getGraduationSchool());
            }
            //身份证号
            if (!TextUtils.isEmpty(bean.getIdCardNum())) {
                idCardEt.setText(bean.getIdCardNum());
            }
            //身份证照片
            if (!TextUtils.isEmpty(bean.getIdCardPhotoURL())) {
                idCardPhotoUrl = bean.getIdCardPhotoURL();
                String idcard = bean.getIdCardPhotoURL();
                x.image().bind(idCardPhotoIv, idcard, imageOptions);
            }
            //身高
            if (!TextUtils.isEmpty(bean.getHeight())) {
                heightEt.setText(bean.getHeight());
            }
            //健康状态
            if (!TextUtils.isEmpty(bean.getHealth())) {
                health = bean.getHealth();
                if (health.equals(healthyRb.getText().toString())) {
                    healthGroup.check(com.ralrimex.wq.message.R.id.healthy_good);
                } else {
                    healthGroup.check(com.ralrimex.wq.message.R.id.healthy_problem);
                }
            }
            //爱好
            if (!TextUtils.isEmpty(bean.getHobby())) {
                hobbyEt.setText(bean.getHobby());
            }
            //爱好语音
            if (!TextUtils.isEmpty(bean.getHobbyurl())) {
                hobbyVoice.init(getActivity(), bean.getHobbyurl());
            }
            //婚姻状况
            if (!TextUtils.isEmpty(bean.getMarital())) {
                marital = bean.getMarital();
                if (marital.equals(unmarriedRb.getText().toString())) {
                    maritalGroup.check(com.ralrimex.wq.message.R.id.marital_not);
                } else {
                    maritalGroup.check(com.ralrimex.wq.message.R.id.marital);
                }
            }
            //家庭住址
            if (!TextUtils.isEmpty(bean.getHomeAddress())) {
                homeAddressEt.setText(bean.getHomeAddress());
            }
            //家庭住址语音
            if (!TextUtils.isEmpty(bean.getHomeAddressurl())) {
                addressVoice.init(getActivity(), bean.getHomeAddressurl());
            }
            //家庭成员
            if (!TextUtils.isEmpty(bean.getHomeMembers())) {
                // The list is replaced with the parsed saved value. Each setChecked below then
                // fires checkChangeListener, whose contains guard leaves the entries unique.
                homeMembers.clear();
                String members = bean.getHomeMembers();
                homeMembers = ListUtil.listToStringToList(members);
                if (homeMembers.size() > 0) {
                    if (homeMembers.indexOf(wifeCheckBox.getText().toString()) >= 0) {
                        wifeCheckBox.setChecked(true);
                    }
                    if (homeMembers.indexOf(fatherCheckBox.getText().toString()) >= 0) {
                        fatherCheckBox.setChecked(true);
                    }
                    if (homeMembers.indexOf(motherCheckBox.getText().toString()) >= 0) {
                        motherCheckBox.setChecked(true);
                    }
                    if (homeMembers.indexOf(elderSisterCheckBox.getText().toString()) >= 0) {
                        elderSisterCheckBox.setChecked(true);
                    }
                    if (homeMembers.indexOf(youngerSisterCheckBox.getText().toString()) >= 0) {
                        youngerSisterCheckBox.setChecked(true);
                    }
                    if (homeMembers.indexOf(elderBrotherCheckBox.getText().toString()) >= 0) {
                        elderBrotherCheckBox.setChecked(true);
                    }
                    if (homeMembers.indexOf(youngerBrotherCheckBox.getText().toString()) >= 0) {
                        youngerBrotherCheckBox.setChecked(true);
                    }
                    if (homeMembers.indexOf(sonCheckBox.getText().toString()) >= 0) {
                        sonCheckBox.setChecked(true);
                    }
                    if (homeMembers.indexOf(daughterCheckBox.getText().toString()) >= 0) {
                        daughterCheckBox.setChecked(true);
                    }
                    if (homeMembers.indexOf(otherMembersCheckBox.getText().toString()) >= 0) {
                        otherMembersCheckBox.setChecked(true);
                    }
                }
            }
            //家庭联系方式
            if (!TextUtils.isEmpty(bean.getHomeContactWay())) {
                contactWayEt.setText(bean.getHomeContactWay());
            }
            //政治面貌
            if (!TextUtils.isEmpty(bean.getPoliticalStatus())) {
                // An unmatched value checks wudang. If wudang is already checked, check() fires no
                // change, so politicalStatus keeps the stored text as it came from the bean.
                politicalStatus = bean.getPoliticalStatus();
                if (politicalStatus.equals(partyMemberRb.getText().toString())) {
                    politicalStatusGroup.check(com.ralrimex.wq.message.R.id.dangyuan);
                } else if (politicalStatus.equals(democraticPartyRb.getText().toString())) {
                    politicalStatusGroup.check(com.ralrimex.wq.message.R.id.mingzhudang);
                } else {
                    politicalStatusGroup.check(com.ralrimex.wq.message.R.id.wudang);
                }
            }
            //教育职称
            if (!TextUtils.isEmpty(bean.getEducationJob())) {
                educationJobs.clear();
                String job = bean.getEducationJob();
                educationJobs = ListUtil.listToStringToListRemoveCame(job);
                LogUtil.d("educationJobs", educationJobs.toString());
                if (educationJobs.size() > 0) {
                    // Labels are trimmed before lookup, so a label with surrounding spaces still
                    // matches a saved entry without them.
                    if (educationJobs.indexOf(highSchoolCheckBox.getText().toString().trim()) >= 0) {
                        highSchoolCheckBox.setChecked(true);
                    }
                    if (educationJobs.indexOf(vocationalSchoolCheckBox.getText().toString().trim()) >= 0) {
                        vocationalSchoolCheckBox.setChecked(true);
                    }
                    if (educationJobs.indexOf(juniorCollegeCheckBox.getText().toString().trim()) >= 0) {
                        juniorCollegeCheckBox.setChecked(true);
                    }
                    if (educationJobs.indexOf(bachelorCheckBox.getText().toString().trim()) >= 0) {
                        bachelorCheckBox.setChecked(true);
                    }
                    if (educationJobs.indexOf(masterCheckBox.getText().toString().trim()) >= 0) {
                        masterCheckBox.setChecked(true);
                    }
                    if (educationJobs.indexOf(doctorCheckBox.getText().toString().trim()) >= 0) {
                        doctorCheckBox.setChecked(true);
                    }
                    if (educationJobs.indexOf(assistantProfessorCheckBox.getText().toString().trim()) >= 0) {
                        assistantProfessorCheckBox.setChecked(true);
                    }
                    if (educationJobs.indexOf(professorCheckBox.getText().toString().trim()) >= 0) {
                        professorCheckBox.setChecked(true);
                    }
                    if (educationJobs.indexOf(otherEducationJobCheckBox.getText().toString().trim()) >= 0) {
                        otherEducationJobCheckBox.setChecked(true);
                    }
                }
            }
            //education_certificate图片
            if (!TextUtils.isEmpty(bean.getEducationCertificateURL())) {
                // Stored as one comma-separated string. For "a,,b", split gives "a", "" and "b";
                // the empty entry is skipped, so the list and the grid each get two URLs.
                String image = bean.getEducationCertificateURL();
                String[] urls = null;
                if (!TextUtils.isEmpty(image)) {
                    urls = image.split(",");
                }
                ArrayList<ItemBean> items = new ArrayList<>();
                educationCertificateUrls = new ArrayList<>();
                if (urls != null && urls.length > 0) {
                    for (String url : urls) {
                        if (TextUtils.isEmpty(url))
                            continue;
                        educationCertificateUrls.add(url);
                        ItemBean itemBean = new ItemBean();
                        itemBean.url = url;
                        itemBean.object = url;
                        items.add(itemBean);
                    }
                }
                educationCertificateIv.setData(items, 4, true);
            }
            //专业技能
            if (!TextUtils.isEmpty(bean.getProfessional())) {
                professionalEt.setText(bean.getProfessional());
            }
            //	专业技能语音
            if (!TextUtils.isEmpty(bean.getProfessionalurl())) {
                professionalVoice.init(getActivity(), bean.getProfessionalurl());
            }
            //工作时间
            if (!TextUtils.isEmpty(bean.getWorkTime())) {
                workTimeEt.setText(bean.getWorkTime());
            }
            //labor_contract图片
            if (!TextUtils.isEmpty(bean.getUploadLaborContractURL())) {
                // Same parsing as the certificate block, filling laborContractUrls and the labor
                // grid.
                String image = bean.getUploadLaborContractURL();
                String[] urls = null;
                if (!TextUtils.isEmpty(image)) {
                    urls = image.split(",");
                }
                ArrayList<ItemBean> items = new ArrayList<>();
                laborContractUrls = new ArrayList<>();
                if (urls != null && urls.length > 0) {
                    for (String url : urls) {
                        if (TextUtils.isEmpty(url))
                            continue;
                        laborContractUrls.add(url);
                        ItemBean itemBean = new ItemBean();
                        itemBean.url = url;
                        itemBean.object = url;
                        items.add(itemBean);
                    }
                }
                laborContractIv.setData(items, 4, true);
            }
            //	进入公司时间
            if (!TextUtils.isEmpty(bean.getIntoCompanyTime())) {
                intoCompanyTimeEt.setText(bean.getIntoCompanyTime());
            }
            //	劳动合同过期时间
            if (!TextUtils.isEmpty(bean.getLaborContractExpirationTime())) {
                laborContractExpirationEt.setText(bean.getLaborContractExpirationTime());
            }
            //	隶属部门
            if (!TextUtils.isEmpty(bean.getSubordinateDepartment())) {
                subordinateDepartmentEt.setText(bean.getSubordinateDepartment());
            }
            //	所任职位
            if (!TextUtils.isEmpty(bean.getHeldJob())) {
                heldJobEt.setText(bean.getHeldJob());
            }
            //	薪资
            if (!TextUtils.isEmpty(bean.getWages())) {
                wagesEt.setText(bean.getWages());
            }
            //	五险
            if (!TextUtils.isEmpty(bean.getFiveDangerous())) {
                fiveDangerousEt.setText(bean.getFiveDangerous());
            }
            //	手机号码
            if (!TextUtils.isEmpty(bean.getMobilePhone())) {
                mobilePhoneEt.setText(bean.getMobilePhone());
            }
            //	微信qq
            if (!TextUtils.isEmpty(bean.getWeichatQq())) {
                weichatQqEt.setText(bean.getWeichatQq());
            }
        }
        // Runs even when the bean's fields are all empty, so highlighting follows only the bean's
        // annotate value. Both callers pass a non-null bean.
        highlightAnnotatedFields(bean);
    }

    //高亮待注标识
    private void highlightAnnotatedFields(ProfileBean bean) {
        // An empty annotate value leaves every colour unchanged. Otherwise each of the eight work
        // pairs is painted font_color_R when its key appears in the parsed list and font_color_Y
        // when it does not.
        if (!TextUtils.isEmpty(bean.getAnnotate())) {
            String annotate = bean.getAnnotate();
            List<String> fields = ListUtil.listToStringToList(annotate);
            if (fields != null && fields.size() > 0) {
                //入职公司时间
                if (fields.indexOf("intoCompanyTime") >= 0) {
                    intoCompanyTimeEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    intoCompanyTimeTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                } else {
                    intoCompanyTimeEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    intoCompanyTimeTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                }
                //劳动合同到期时间
                if (fields.indexOf("laborContractExpirationTime") >= 0) {
                    laborContractExpirationEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    laborContractExpirationTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                } else {
                    laborContractExpirationEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    laborContractExpirationTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                }
                //	隶属部门
                if (fields.indexOf("subordinateDepartment") >= 0) {
                    subordinateDepartmentEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    subordinateDepartmentTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                } else {
                    subordinateDepartmentEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    subordinateDepartmentTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                }
                //	所任职位
                if (fields.indexOf("heldJob") >= 0) {
                    heldJobEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    heldJobTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                } else {
                    heldJobEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    heldJobTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                }
                //五险
                if (fields.indexOf("fiveDangerous") >= 0) {
                    fiveDangerousEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    fiveDangerousTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                } else {
                    fiveDangerousEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    fiveDangerousTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                }
                //	薪资
                if (fields.indexOf("wages") >= 0) {
                    wagesEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    wagesTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                } else {
                    wagesEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    wagesTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                }
                //	手机号码
                if (fields.indexOf("mobilePhone") >= 0) {
                    mobilePhoneEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    mobilePhoneTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                } else {
                    mobilePhoneEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    mobilePhoneTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                }
                //	微信qq
                if (fields.indexOf("weichatQq") >= 0) {
                    weichatQqEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                    weichatQqTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                } else {
                    weichatQqEt.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                    weichatQqTv.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                }
            }
        }
    }

    /**
     * Checks the fields in form order and stops at the first missing one, showing a parameter_null
     * toast with that field's name and returning true. Values that passed before it have already
     * been written into profileToSubmit. The certificate block nests the later checks:
     * certificates, then professional and work time, then labor contracts with their dates, wages,
     * phone and weichatQq.
     */
    private boolean validateForm() {
        if (TextUtils.isEmpty(photoUrl)) {
            String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.employee_photo));
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        } else {
            if (profileToSubmit != null) {
                profileToSubmit.setPhotoURL(photoUrl);
            }
        }
        String name = nameEt.getText().toString();
        if (TextUtils.isEmpty(name)) {
            String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.name));
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        } else {
            if (profileToSubmit != null) {
                profileToSubmit.setName(name);
            }
        }
        if (TextUtils.isEmpty(sex)) {
            String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.sex));
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        } else {
            if (profileToSubmit != null) {
                profileToSubmit.setSex(sex);
            }
        }
        if (TextUtils.isEmpty(nation)) {
            String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.nation));
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        } else {
            if (profileToSubmit != null) {
                profileToSubmit.setNation(nation);
            }
        }
        String idCard = idCardEt.getText().toString();
        if (TextUtils.isEmpty(idCard)) {
            String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.id_card));
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        } else {
            if (profileToSubmit != null) {
                profileToSubmit.setIdCardNum(idCard);
            }
        }
        if (TextUtils.isEmpty(idCardPhotoUrl)) {
            String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.upload_idcard));
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        } else {
            if (profileToSubmit != null) {
                profileToSubmit.setIdCardPhotoURL(idCardPhotoUrl);
            }
        }
        String height = heightEt.getText().toString();
        if (TextUtils.isEmpty(height)) {
            String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.height));
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        } else {
            if (profileToSubmit != null) {
                profileToSubmit.setHeight(height);
            }
        }
        if (TextUtils.isEmpty(health)) {
            String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.health));
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        } else {
            if (profileToSubmit != null) {
                profileToSubmit.setHealth(health);
            }
        }
        String hobby = hobbyEt.getText().toString();
        if (TextUtils.isEmpty(hobby)) {
            String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.hobby));
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        } else {
            if (profileToSubmit != null) {
                profileToSubmit.setHobby(hobby);
            }
        }
        if (TextUtils.isEmpty(marital)) {
            String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.marital));
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        } else {
            if (profileToSubmit != null) {
                profileToSubmit.setMarital(marital);
            }
        }
        String homeAddress = homeAddressEt.getText().toString();
        if (TextUtils.isEmpty(homeAddress)) {
            String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.home_address));
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        } else {
            if (profileToSubmit != null) {
                profileToSubmit.setHomeAddress(homeAddress);
            }
        }
        // Serializes the labels as a bracketed list and then strips all whitespace. A list of "A"
        // and "B" prints as "[A, B]" and is stored as "[A,B]". Spaces inside a label are removed
        // as well.
        if (homeMembers.size() <= 0) {
            String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.home_members));
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        } else {
            if (profileToSubmit != null) {
                String home = homeMembers.toString();
                List<String> list = ListUtil.listToStringToListRemoveCame(home);
                Log.i("hm", home);
                String homeMem = list.toString().replaceAll("\\s*", "");
                profileToSubmit.setHomeMembers(homeMem);
            }
        }
        String contactWay = contactWayEt.getText().toString();
        if (TextUtils.isEmpty(contactWay)) {
            String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.contact_way));
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        } else {
            if (profileToSubmit != null) {
                profileToSubmit.setHomeContactWay(contactWay);
            }
        }
        if (TextUtils.isEmpty(politicalStatus)) {
            String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.contact_way));
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        } else {
            if (profileToSubmit != null) {
                profileToSubmit.setPoliticalStatus(politicalStatus);
            }
        }
        String gSchool = graduationSchoolEt.getText().toString();
        if (TextUtils.isEmpty(gSchool)) {
            String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.graduation_school));
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        } else {
            if (profileToSubmit != null) {
                profileToSubmit.setGraduationSchool(gSchool);
            }
        }
        // Unlike homeMembers, the list text keeps its spaces, for example "[A, B]".
        if (educationJobs.size() <= 0) {
            String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.education_job));
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        } else {
            if (profileToSubmit != null) {
                String job = educationJobs.toString();
                List<String> lsit = ListUtil.listToStringToListRemoveCame(job);
                String join = lsit.toString();
                LogUtil.d("educationJobs", join);
                profileToSubmit.setEducationJob(join);
            }
        }
        // Certificate URLs are joined with commas, the same separator fillForm splits on when it
        // reloads them. An empty list skips every later check and shows the education_certificate
        // toast.
        if (educationCertificateUrls != null && educationCertificateUrls.size() > 0) {
            String certificate = StringUtil.join(",", educationCertificateUrls);
            profileToSubmit.setEducationCertificateURL(certificate);
            String professional = professionalEt.getText().toString();
            if (TextUtils.isEmpty(professional)) {
                String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.professional));
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                return true;
            } else {
                if (profileToSubmit != null) {
                    profileToSubmit.setProfessional(professional);
                }
            }
            String work = workTimeEt.getText().toString();
            if (TextUtils.isEmpty(work)) {
                String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.work_time));
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                return true;
            } else {
                if (profileToSubmit != null) {
                    profileToSubmit.setWorkTime(work);
                }
            }
            // The labor contract block is reached only when at least one certificate exists. An
            // empty contract list shows the upload_labor_contract toast.
            if (laborContractUrls != null && laborContractUrls.size() > 0) {
                String laborUrl = StringUtil.join(",", laborContractUrls);
                profileToSubmit.setUploadLaborContractURL(laborUrl);
                String intoCompanyTime = intoCompanyTimeEt.getText().toString();
                if (TextUtils.isEmpty(intoCompanyTime)) {
                    String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.into_company_time));
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    return true;
                } else {
                    if (profileToSubmit != null) {
                        profileToSubmit.setIntoCompanyTime(intoCompanyTime);
                    }
                }
                String laborContractExpirationTime = laborContractExpirationEt.getText().toString();
                if (TextUtils.isEmpty(laborContractExpirationTime)) {
                    String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.labor_contract_expiration_time));
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    return true;
                } else {
                    if (profileToSubmit != null) {
                        profileToSubmit.setLaborContractExpirationTime(laborContractExpirationTime);
                    }
                }
                String wages = wagesEt.getText().toString();
                if (TextUtils.isEmpty(wages)) {
                    String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.wages));
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    return true;
                } else {
                    if (profileToSubmit != null) {
                        profileToSubmit.setWages(wages);
                    }
                }
                // Subordinate department, held job and fiveDangerous are copied even when empty,
                // so they are the only optional work fields.
                if (profileToSubmit != null) {
                    profileToSubmit.setSubordinateDepartment(subordinateDepartmentEt.getText().toString());
                    profileToSubmit.setHeldJob(heldJobEt.getText().toString());
                    profileToSubmit.setFiveDangerous(fiveDangerousEt.getText().toString());
                }
                String mobilePhone = mobilePhoneEt.getText().toString();
                if (TextUtils.isEmpty(mobilePhone)) {
                    String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.mobile_phone));
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    return true;
                } else {
                    if (profileToSubmit != null) {
                        profileToSubmit.setMobilePhone(mobilePhone);
                    }
                }
                String weichatQq = weichatQqEt.getText().toString();
                if (TextUtils.isEmpty(weichatQq)) {
                    String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.weichat_qq));
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    return true;
                } else {
                    if (profileToSubmit != null) {
                        profileToSubmit.setWeichatQq(weichatQq);
                    }
                }
                // Keys are stored like homeMembers, with whitespace stripped: "wages" and
                // "heldJob" become "[wages,heldJob]". With no keys, annotate is not set here.
                if (annotatedFields.size() > 0) {
                    if (profileToSubmit != null) {
                        String fields = annotatedFields.toString();
                        String field = fields.replaceAll("\\s*", "");
                        profileToSubmit.setAnnotate(field);
                    }
                }
            } else {
                String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.upload_labor_contract));
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                return true;
            }
        } else {
            String message = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.parameter_null, ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.education_certificate));
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return true;
        }
        // Reaching this line means every required value is present and profileToSubmit holds the
        // whole form.
        return false;
    }

    /**
     * Opens a lunar-capable calendar dialog at the snapshot date and writes only the year and
     * month, dropping the day. With flag 1, the contract expiration field is also overwritten, so
     * choosing an into-company date replaces any expiration typed earlier.
     */
    private void showDatePicker(final EditText et, final int flag) {

        LunarCalendarPickerDialog calendarPickerDialog = new LunarCalendarPickerDialog(getActivity(), 3, new LunarCalendarPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth, boolean lunar, boolean leapMonth) {
                // The picker starts from currentMonth, which is zero-based, so adding 1 turns the
                // picked month into 1 to 12. A picked monthOfYear of 4 is written as month 05.
                String date = formatDate(year, monthOfYear + 1);

                et.setText(date);
                // the contract expiry defaults to one year after joining
                if (flag == 1) {
                    // With flag 1, the same month is written one year later. Picking monthOfYear 4
                    // gives month 05 in both fields, with the expiration year one higher.
                    laborContractExpirationEt.setText(formatDate(year + 1, monthOfYear + 1));
                }
            }
        }, currentYear, currentMonth, currentDay, false, true, true, false, 1);
        calendarPickerDialog.setOrangeTheme(true);
        calendarPickerDialog.show();
    }

    /**
     * Builds year, a dash and a two-digit month. Month 7 becomes "07" and month 11 stays "11". The
     * year is written without padding.
     */
    private String formatDate(int year, int month) {
        StringBuffer date = new StringBuffer();
        date.append(year).append("-");
        if (month < 10) {
            date.append("0");
        }
        date.append(month);
        return date.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String imagePath = ChoiceImageUtil.getInstance().getPath(requestCode, data);
        if (requestCode == 1020 && data != null) {
            nation = data.getStringExtra("nation");
            nationTv.setText(nation);
        } else if (requestCode == 1021 && data != null) {
            String exs = data.getStringExtra("collegeBean");
            graduationSchoolEt.setText(exs);
        } else if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(imagePath)) {
            // Uploaded images are filed under the username of the profile being edited, so
            // profileToSubmit must already exist.
            final String TO_CODE = profileToSubmit.getUsername();
            final int target = photoTarget;
            ServerInterfaceUtil.uploadImage(getActivity(), imagePath, TO_CODE, new ServerInterfaceUtil.uploadFileLisenter() {
                @Override
                public void getServerPath(String path) {
                    // An empty server path leaves every slot unchanged. The photo and ID card
                    // branches update both the field validateForm reads and profileToSubmit
                    // directly, then show the image. The certificate branches append and redraw
                    // through showImages.
                    if (!TextUtils.isEmpty(path)) {
                        Log.i("TO_CODE", "onSuccessres:" + path);
                        // The target is captured when the upload starts, so a later chooser does
                        // not change where this image goes.
                        if (target == photoRequestCode) {
                            photoUrl = path;
                            profileToSubmit.setPhotoURL(photoUrl);
                            x.image().bind(photoIv, path, imageOptions);

                        } else if (target == idCardRequestCode) {
                            idCardPhotoUrl = path;
                            profileToSubmit.setIdCardPhotoURL(idCardPhotoUrl);
                            x.image().bind(idCardPhotoIv, path, imageOptions);
                        } else if (target == educationRequestCode) {
                            educationCertificateUrls.add(path);
                            showImages(educationCertificateIv, educationCertificateUrls);
                        } else if (target == laborRequestCode) {
                            laborContractUrls.add(path);
                            showImages(laborContractIv, laborContractUrls);
                        }
                    }
                }


            }, true, 50);
        }
    }

    /**
     * Builds a chooser dialog with an album entry (id 1) and, when possible, a camera entry (id
     * 2). A null view returns at once, and no dialog appears.
     */
    private void showPhotoMenu(View view) {
        if (view == null) {
            return;
        }

        PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setAutoPopup(false);
        popupMenu.setView(view);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem checkedItem) {
                // Id 1 opens the album picker; every other id, which can only be 2 here, opens the
                // camera.
                if (item.getItemId() == 1) {
                    ChoiceImageUtil.getInstance().takePickture(getActivity());
                } else {
                    ChoiceImageUtil.getInstance().takePhoto(getActivity());
                }
                return true;
            }

            @Override
            public void registerMenu(Menu menu) {
                menu.add(1, 1, 0, getString(com.zenralia.phone.R.string.people_selectPic));
                // The camera entry is added only when an activity can handle the image capture
                // action, so devices without one see the album entry alone.
                if (CallExtern.isAvailableActivity("android.media.action.IMAGE_CAPTURE")) {
                    menu.add(1, 2, 0, getString(com.zenralia.phone.R.string.people_take_photo));
                }
            }

            @Override
            public void onPrepareMenu(Menu menu) {

            }
        });
        popupMenu.setOrangeTheme(false);
        popupMenu.setTitleBackgroundDrawable(new ColorDrawable(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange)));
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        popupMenu.showAsDialog(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_setting_photo));
    }


    @Override
    public void onSuccess(int request) {
        if (request == 3) {
            RecordVoiceUtil.requestRecordSuccess();
        } else if (request == 4) {

        } else if (request == 2) {
            LocationUtil.requestPermissionSuccess();
        }
    }
}
