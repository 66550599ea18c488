/*
 * Lets the user enter a car's plate city, plate number, frame number and type, then add it, look
 * up its traffic violations, edit it or delete it through server requests. init fills a CarBean
 * with defaults and then replaces it with DataModel's current car if there is one; the ADD_TPYE
 * intent extra picks the mode. The add button validates the fields, copies them into the bean
 * through setCarBean and sends one of several requests. haveClickBTFlag blocks a second request
 * until the first one's callback clears it. Successful add, edit and delete requests mark
 * DataModel's car list for update, and a lookup that finds records hands them to DataModel and
 * opens the bill screen.
 */
package com.dg11185.lifeservice.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dg11185.lifeservice.Constants;
import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.CarBean;
import com.dg11185.lifeservice.net.support.car.CarAddHttpIn;
import com.dg11185.lifeservice.net.support.car.CarAddHttpOut;
import com.dg11185.lifeservice.net.support.car.CarCheckHttpIn;
import com.dg11185.lifeservice.net.support.car.CarCheckHttpOut;
import com.dg11185.lifeservice.net.support.car.CarDelHttpIn;
import com.dg11185.lifeservice.net.support.car.CarDelHttpOut;
import com.dg11185.lifeservice.net.support.car.CarEditHttpIn;
import com.dg11185.lifeservice.net.support.car.CarEditHttpOut;
import com.dg11185.lifeservice.user.ProtocolActivity;
import com.dg11185.lifeservice.util.Tools;

import java.util.HashSet;
import java.util.Set;

public class CarAddActivity extends Activity implements View.OnClickListener {

    /**
     * Shared with DataModel once getCarBean or setCarBean runs, so changes made here, such as the
     * zeroed bill counters in check, are also seen through DataModel.
     */
    private CarBean carBean;
    /**
     * Read once from the ADD_TPYE extra in init. CAR_ADD_TPYE_DEL shows an existing car and
     * CAR_ADD_TPYE_ADD a new one; any other value only runs lookups.
     */
    private String addType;
    /**
     * Set only by the edit menu's second item, and it makes the add button save the car instead of
     * running a lookup.
     */
    private boolean isEditModeFlag;
    /**
     * True while a delete, lookup, add or edit request is in flight; each success and failure
     * callback clears it, so taps made meanwhile are ignored.
     */
    private boolean haveClickBTFlag;

    private ImageView back;
    private TextView title;
    private Button connectBT;
    private TextView potocolTV;
    private ImageView carAreaIV;
    private EditText carMotoET;
    private TextView areaTV;
    private TextView cartypeTV;
    private EditText carNumberET;
    private EditText carDriverET;
    private ImageView carDelIV;
    private RelativeLayout cartypeRL;
    /**
     * 缓存的数据
     */
    private SharedPreferences.Editor editor;

    @Override
    public void onClick(View view) {
        // The city button and the city text share one branch, so tapping either opens the area
        // picker.
        switch(view.getId()) {
            case R.id.car_agree_potocol:
                gotoProtocolActivity();
                break;
            case R.id.car_number_city_button:
            case R.id.car_number_city_text:
                gotoCarAreaActivity();
                break;
            case R.id.car_type:
                showType();
                break;
            case R.id.add_button:
                closeInputMethodPane();
                // checkInput(true) shows a toast for the first field that fails, and then nothing
                // is sent.
                if (checkInput(true)) {
                    // For an existing car the button saves when edit mode was chosen and otherwise
                    // runs a lookup. A new car is added, and any other mode only runs a lookup, so
                    // that bean is never saved.
                    if (addType.equals("CAR_ADD_TPYE_DEL")) {
                        if (isEditModeFlag){
                            saveEdit();
                        } else {
                            check();
                        }
                    }
                    else if (addType.equals("CAR_ADD_TPYE_ADD")) {
                        add();
                    }
                    else {
                        check();
                    }
                }
                break;
            case R.id.titlebar_return:
                closeInputMethodPane();
                finish();
                break;
            case R.id.titlebar_other:
                closeInputMethodPane();
                edit();
                break;
            default:
                break;
        }
    }

    /**
     * 设置界面可编辑与不可编辑
     */
    private void setEditMode(boolean isEditFlag) {
        // Locks or unlocks the city, type, plate and frame inputs. The add button is left alone,
        // so lookups still work while the screen is read-only.
        areaTV.setEnabled(isEditFlag);
        cartypeTV.setEnabled(isEditFlag);
        carNumberET.setEnabled(isEditFlag);
        carDriverET.setEnabled(isEditFlag);
        carAreaIV.setEnabled(isEditFlag);
        cartypeRL.setEnabled(isEditFlag);
    }

    /*
     * 编辑车辆信息
     */
    private void edit(){
        // Menu item 0 deletes the car at once, with no confirmation step. Item 1 unlocks the
        // fields and relabels the button, so the next tap on it goes to saveEdit.
        AlertDialog carEdit = new AlertDialog.Builder(this)
                .setItems(Constants.CAR_EDIT, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which==0){
                            del();
                        }else if (which==1){
                            setEditMode(true);
                            isEditModeFlag=true;
                            connectBT.setText(R.string.car_edit_button);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        carEdit.getWindow().setGravity(Gravity.BOTTOM);
        carEdit.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
        carEdit.show();
    }

    private void showType() {
        AlertDialog carType = new AlertDialog.Builder(this)
                .setTitle("选择车型")
                .setItems(Constants.CAR_TYPE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each CAR_TYPE entry holds a two-character code, one separator and then
                        // the label. Characters 0–1 go to the bean and characters from index 3
                        // onward go to the screen, so every entry needs at least three characters.
                        String s = Constants.CAR_TYPE[which];
                        cartypeTV.setText(s.substring(3));
                        carBean.setCarType(s.substring(0,2));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        carType.getWindow().setGravity(Gravity.BOTTOM);
        carType.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
        carType.show();
    }

    /**
     * 提示信息对话框
     */
    private void showDialogInfo(String info) {
        AlertDialog dialogInfo = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialogInfo.getWindow().setGravity(Gravity.CENTER);
        dialogInfo.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
        dialogInfo.show();
    }

    /**
     * 从界面获取车辆信息
     */
    private void setCarBean() {
        // The full plate is the city prefix followed by the typed number; for example, prefix 粤A
        // and number 12345 give 粤A12345.
        carBean.setCarNumber(carNumberET.getText().toString());
        carBean.setCarDriver(carDriverET.getText().toString());
        carBean.setCarAllNumber(carBean.getCarCityName() + carBean.getCarNumber());
        // carMoto is always overwritten with six zeros, and the violation area is copied from the
        // city code.
        carBean.setCarMoto("000000");
        carBean.setCarBreakArea(carBean.getCarCity());
        // 将数据更新到全局
        DataModel.getInstance().setCarBean(carBean);
    }

    /**
     * 从全局获取车辆信息，并设置到界面上显示
     */
    private void getCarBean() {
        // With no car in DataModel, the defaults from init stay and the text fields stay empty.
        // Otherwise the bean is taken by reference, so later edits change DataModel's object.
        if(DataModel.getInstance().getCarBean()!=null) {
            carBean = DataModel.getInstance().getCarBean();
        }else{
            return;
        }

        // Finds the entry whose two-character code matches the car's type and shows its label; if
        // none matches, the type text is left as it was.
        for (int i=0;i<Constants.CAR_TYPE.length;i++){
            if (Constants.CAR_TYPE[i].substring(0,2).equals(carBean.getCarType())){
                cartypeTV.setText(Constants.CAR_TYPE[i].substring(3));
                break;
            }
        }

        areaTV.setText(carBean.getCarCityName());
        carNumberET.setText(carBean.getCarNumber());
        carDriverET.setText(carBean.getCarDriver());
    }

    private void saveDataToPRE() {
        // Replaces any stored set under PRE_KEY_CAR_TRAFFIC_DATA with an empty one, and commit
        // writes it synchronously.
        Set<String> carBeanSet = new HashSet<>();
        editor.putStringSet("PRE_KEY_CAR_TRAFFIC_DATA", carBeanSet);
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the area picker finishes without setResult, so the result is
        // RESULT_CANCELED and the bean keeps its city.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch(requestCode) {
            // Request code 1 is the one gotoCarAreaActivity uses. areaNum becomes the city code,
            // and areaCity, which the picker fills with the license prefix, becomes the displayed
            // name.
            case 1:
                carBean.setCarCity(data.getStringExtra("areaNum"));
                carBean.setCarCityName(data.getStringExtra("areaCity"));
                areaTV.setText(carBean.getCarCityName());
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到使用协议
     */
    private void gotoProtocolActivity() {
        startActivity(new Intent(this, ProtocolActivity.class));
    }

    /**
     * 跳转到车牌区域选择界面
     */
    private void gotoCarAreaActivity() {
        startActivityForResult(new Intent(this, CarAreaActivity.class), 1);
    }

    /**
     * 跳转到车辆违章账单显示界面
     */
    private void gotoCarTrafficBillActivity(String carId) {
        Intent intent = new Intent(this, CarTrafficBillActivity.class);
        // Only the id travels in the intent; check puts the bill records themselves into DataModel
        // before calling this.
        intent.putExtra("carId", carId);
        startActivity(intent);
    }

    /**
     * List.remove(Object) drops only the first element equal to carBean, and does nothing if none
     * matches.
     */
    private void delCarBean(){
        // 从车辆列表里删除
        DataModel.getInstance().getCarBeanList().remove(carBean);
    }

    /**
     * 删除车辆
     */
    private void del(){
        // 处理去服务器删除车辆的网络通讯
        if (!haveClickBTFlag) {
            haveClickBTFlag = true;
            // The delete request carries both the car's id and the logged-in user's id.
            CarDelHttpIn request = new CarDelHttpIn(carBean.getId(), DataModel.getInstance().getUser().getUserId());
            request.setActionListener(new HttpIn.ActionListener<CarDelHttpOut>() {
                @Override
                public void onSuccess(CarDelHttpOut result) {
                    haveClickBTFlag = false; // 标记已完成
                    String status = result.getStatus();
                    // Any status other than SUCCESS is shown as a toast, and the screen stays
                    // open.
                    if (status.equals("SUCCESS")) {
                        Tools.showToast("删除成功");

                        // 处理删除成功，返回上一界面的逻辑
                        delCarBean();

                        DataModel.getInstance().setNeedUpdateCarBeanList(true);
                        finish();
                    } else {
                        Tools.showToast(status);
                    }
                }

                @Override
                public void onFailure(String errInfo) {
                    haveClickBTFlag = false; // 标记已失败
                    Tools.showToast(errInfo);
                }
            });
            HttpClient.post(request);
        }
    }

    /**
     * 查询违章信息，进入违章账单界面；查看已有车辆时附带车辆ID和用户ID
     */
    private void check() {
        // 处理去服务器查询违章信息的网络通讯
        if (!haveClickBTFlag) {
            haveClickBTFlag = true;
            Tools.showToast("正在查询中");
            // setCarBean runs first so the request carries what is on screen now, including
            // changes that were never saved.
            setCarBean(); // 取得最新的界面数据
            // Only an existing car sends its id and the user id; otherwise both go as empty
            // strings with the flag false.
            boolean needAddIdFlag = addType.equals("CAR_ADD_TPYE_DEL");
            String id = "";
            String userId = "";
            if (needAddIdFlag) {
                id = carBean.getId();
                userId = DataModel.getInstance().getUser().getUserId();
            }
            CarCheckHttpIn request = new CarCheckHttpIn(carBean,needAddIdFlag, id, userId);
            request.setActionListener(new HttpIn.ActionListener<CarCheckHttpOut>() {
                @Override
                public void onSuccess(CarCheckHttpOut result) {
                    haveClickBTFlag = false; // 标记已完成
                    String status = result.getStatus();
                    if (status.equals("SUCCESS")) {
                        // A SUCCESS with zero records shows a dialog and zeroes the bean's bill
                        // count, money and score instead of opening the bill screen.
                        if(result.getDatasNumber()>0){
                            Tools.showToast("查询成功");
                            // 处理查询成功，跳转到显示账单界面的逻辑
                            DataModel.getInstance().setTrafficBillBeanList(result.getTbBeanList());
                            gotoCarTrafficBillActivity(carBean.getId());
                        } else{
                            showDialogInfo("恭喜你！暂时没有查询到违章消息");
                            carBean.setTrafficBilltime("0");
                            carBean.setTrafficBillMoney("0");
                            carBean.setTrafficBillScore("0");
                        }
                    } else if(status.equals("ERROR")) {
                        Tools.showToast(result.getErrorInfo());
                    }
                }

                @Override
                public void onFailure(String errInfo) {
                    haveClickBTFlag = false; // 标记已失败
                    Tools.showToast(errInfo);
                }
            });
            HttpClient.post(request);
        }
    }

    /**
     * 添加新的车辆信息
     */
    private void add() {
        // 处理去服务器添加车辆的网络通讯
        if (!haveClickBTFlag) {
            haveClickBTFlag = true;
            setCarBean(); // 取得最新的界面数据

            // Only the user id and the bean go to the server. On success the screen closes without
            // adding the car to DataModel's list itself; it only sets the update flag.
            CarAddHttpIn request = new CarAddHttpIn(DataModel.getInstance().getUser().getUserId(),carBean);
            request.setActionListener(new HttpIn.ActionListener<CarAddHttpOut>() {
                @Override
                public void onSuccess(CarAddHttpOut result) {
                    haveClickBTFlag = false; // 标记已完成
                    String status = result.getStatus();
                    if (status.equals("SUCCESS")) {
                        Tools.showToast("添加成功");
                        // 处理添加成功，返回到车辆列表界面的逻辑
                        DataModel.getInstance().setNeedUpdateCarBeanList(true);
                        finish();
                    } else {
                        Tools.showToast(status);
                    }
                }

                @Override
                public void onFailure(String errInfo) {
                    haveClickBTFlag = false; // 标记已失败
                    Tools.showToast(errInfo);
                }
            });
            HttpClient.post(request);
        }
    }

    /**
     * Sends the edited bean, and on success runs check, so the user lands on a fresh lookup for
     * the changed car.
     */
    private void saveEdit() {
        // 处理去服务器修改车辆信息的网络通讯
        if (!haveClickBTFlag) {
            haveClickBTFlag = true;
            setCarBean(); // 取得最新的界面数据

            CarEditHttpIn request = new CarEditHttpIn(DataModel.getInstance().getUser().getUserId(),carBean);
            request.setActionListener(new HttpIn.ActionListener<CarEditHttpOut>() {
                @Override
                public void onSuccess(CarEditHttpOut result) {
                    // The flag must be cleared before check() below, or check's own guard would
                    // skip the lookup.
                    haveClickBTFlag = false; // 标记已完成

                    String status = result.getStatus();
                    if (status.equals("SUCCESS")) {
                        Tools.showToast("修改成功");
                        // 处理修改成功，重新查询违章信息的逻辑
                        DataModel.getInstance().setNeedUpdateCarBeanList(true);
                        check();
                    } else {
                        Tools.showToast(status);
                    }
                }

                @Override
                public void onFailure(String errInfo) {
                    haveClickBTFlag = false; // 标记已失败
                    Tools.showToast(errInfo);
                }
            });
            HttpClient.post(request);
        }
    }

    /**
     * Order matters here. The views must exist before the defaults are shown, and getCarBean runs
     * last so that a car from DataModel overrides the defaults set here.
     */
    private void init() {
        initView();

        haveClickBTFlag = false;
        isEditModeFlag = false;
        carBean = new CarBean();
        // 获取PRE模式
        editor = DataModel.getInstance().getPreferences().edit();


        // Defaults for a new car: type code 02, plus the city code and plate prefix that stay in
        // use until the area picker returns a choice.
        carBean.setCarType("02");
        carBean.setCarCity("440100");
        carBean.setCarCityName("粤A");
        areaTV.setText(carBean.getCarCityName());

        addType = getIntent().getStringExtra("ADD_TPYE");
        // An existing car starts read-only with the title-bar menu icon shown; in the other modes
        // that icon keeps its layout visibility.
        if (addType.equals("CAR_ADD_TPYE_DEL")) {
            title.setText(R.string.car_check_title);
            connectBT.setText(R.string.car_check_button);
            carDelIV.setVisibility(View.VISIBLE);
            setEditMode(false);
        } else if(addType.equals("CAR_ADD_TPYE_ADD")) {
            title.setText(R.string.car_add_title);
            connectBT.setText(R.string.car_add_button);
        } else {
            title.setText(R.string.car_check_title);
            connectBT.setText(R.string.car_check_button);
        }

        // 注册监听
        carNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-validates silently after each change, so the button is enabled only while
                // both fields pass checkInput.
                connectBT.setEnabled(checkInput(false));
            }
        });

        carDriverET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                connectBT.setEnabled(checkInput(false));
            }
        });


        getCarBean();
    }

    private void initView() {
        setContentView(R.layout.activity_car_add);
        back = (ImageView)findViewById(R.id.titlebar_return);
        title = (TextView) findViewById(R.id.titlebar_title);
        back.setOnClickListener(this);

        connectBT = (Button) findViewById(R.id.add_button);
        connectBT.setOnClickListener(this);

        areaTV = (TextView) findViewById(R.id.car_number_city_text);
        areaTV.setOnClickListener(this);
        carNumberET = (EditText) findViewById(R.id.car_number_edittext);
        carDriverET = (EditText) findViewById(R.id.car_driver_edittext);
        carMotoET = (EditText) findViewById(R.id.car_moto_edittext);

        potocolTV = (TextView) findViewById(R.id.car_agree_potocol);
        // setFlags replaces the paint's flags with only the underline flag.
        potocolTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        potocolTV.setOnClickListener(this);

        cartypeRL = (RelativeLayout) findViewById(R.id.car_type);
        cartypeRL.setOnClickListener(this);
        cartypeTV = (TextView) findViewById(R.id.car_type_text);

        // The title bar's extra icon opens the edit menu.
        carDelIV = (ImageView) findViewById(R.id.titlebar_other);
        carDelIV.setOnClickListener(this);

        carAreaIV = (ImageView) findViewById(R.id.car_number_city_button);
        carAreaIV.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 检验几个输入项
     */
    private boolean checkInput(boolean showToastFlag) {
        // Checks run in order and only the first failure is reported: plate empty, plate under 5
        // characters, frame empty, frame under 6. For example, plate 1234 fails on its length even
        // when the frame is empty too.
        boolean result = false;
        String carNumber = carNumberET.getText().toString();
        String carDriver = carDriverET.getText().toString();

        if (carNumber.length() == 0) {
            if (showToastFlag) {
                Tools.showToast("车牌号不能为空");
            }
        } else if (carNumber.length() < 5) {
            if (showToastFlag) {
                Tools.showToast("车牌号不对");
            }
        } else if (carDriver.length() == 0) {
            if (showToastFlag) {
                Tools.showToast("车架号不能为空");
            }
        } else if (carDriver.length() < 6) {
            if (showToastFlag) {
                Tools.showToast("车架号为6位");
            }
        } else {
            result = true;
        }
        return result;
    }

    private void closeInputMethodPane() {
        InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (manager != null && getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
