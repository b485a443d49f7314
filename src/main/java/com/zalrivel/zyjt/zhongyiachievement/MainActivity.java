/*
 * Hosts a five-tab bottom menu whose tabs swap fragments inside one container, and on each resume
 * checks a remote update manifest so a newer build can be offered. The fragment set is chosen once
 * from the stored user type: four fragments are common, and the third slot is filled by one of
 * four type-specific fragments. All five are added up front and later only shown or hidden, so
 * each keeps its state while off-screen. Tab clicks flow through onClick into setCurrentFragment,
 * which repaints the menu through setMenuSelect and flips visibility. A found update triggers the
 * install-unknown-apps permission check, and the update dialog appears once access is granted,
 * either through the permission callbacks or after returning from the system settings screen.
 */
package com.zalrivel.zyjt.zhongyiachievement;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;
import com.zalrivel.zyjt.zhongyiachievement.fragments.AchievementFragment;
import com.zalrivel.zyjt.zhongyiachievement.fragments.ArticleFragment;
import com.zalrivel.zyjt.zhongyiachievement.fragments.CompanyYjFragment;
import com.zalrivel.zyjt.zhongyiachievement.fragments.MineFragment;
import com.zalrivel.zyjt.zhongyiachievement.fragments.PersonalYjFragment;
import com.zalrivel.zyjt.zhongyiachievement.fragments.ProductFragment;
import com.zalrivel.zyjt.zhongyiachievement.fragments.StoreYjFragment;
import com.zalrivel.zyjt.zhongyiachievement.fragments.TeamYjFragment;
import com.zalrivel.zyjt.zhongyiachievement.fragments.VedioFragment;
import com.zalrivel.zyjt.zhongyiachievement.utils.SysUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.ToastUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.UpdateAppHttpUtil;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 主页面
 */

public class MainActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks{

    /**
     * Tab rows; positions come from onClick, not from the names: the newcar row is slot 1, the
     * oldcar row is slot 2 and the article row is slot 3.
     */
    private LinearLayout main_home_ll,main_newcar_ll,main_article_ll,main_oldcar_ll,main_mine_ll;
    /**
     * Tab icons, swapped between on and off drawables by setMenuNomarl and setMenuSelect.
     */
    private ImageView main_home_img,main_newcar_img,main_article_img,main_oldcar_img,main_mine_img;
    /**
     * Tab labels, recoloured together with the icons so the selected tab shows in blue.
     */
    private TextView main_home_tv,main_newcar_tv,main_article_tv,main_oldcar_tv,main_mine_tv;
    /**
     * All fragment fields are filled in initFragments, but only the five that match the user type
     * are ever added to the container.
     */
    private ProductFragment homeFragment;
    private VedioFragment vedioFragment;
    private AchievementFragment achievementFragment;
    private MineFragment mineFragment;
    private PersonalYjFragment personalYjFragment;
    private StoreYjFragment storeYjFragment;
    private CompanyYjFragment companyYjFragment;
    private ArticleFragment articleFragment;
    private List<Fragment> fragmentList=new ArrayList<>();
    private FragmentManager fragmentManager;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always exceed the 3000 ms window.
     */
    private long previousBack = 0;

    @Override
    protected int setLayoutId() {
        // The layout must contain the five tab rows, their icons and labels, and the
        // contentContainer that hosts the fragments.
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // Views must be bound before setLisener and setMenuSelect use them, or those calls would
        // dereference null fields.
        main_home_ll=(LinearLayout)findViewById(R.id.main_home_ll);
        main_newcar_ll=(LinearLayout)findViewById(R.id.main_newcar_ll);
        main_article_ll=(LinearLayout)findViewById(R.id.main_article_ll);
        main_oldcar_ll=(LinearLayout)findViewById(R.id.main_oldcar_ll);
        main_mine_ll=(LinearLayout)findViewById(R.id.main_mine_ll);

        main_home_img=(ImageView) findViewById(R.id.main_home_img);
        main_newcar_img=(ImageView) findViewById(R.id.main_newcar_img);
        main_article_img=(ImageView) findViewById(R.id.main_article_img);
        main_oldcar_img=(ImageView) findViewById(R.id.main_oldcar_img);
        main_mine_img=(ImageView) findViewById(R.id.main_mine_img);

        main_home_tv=(TextView) findViewById(R.id.main_home_tv);
        main_newcar_tv=(TextView) findViewById(R.id.main_newcar_tv);
        main_article_tv=(TextView) findViewById(R.id.main_article_tv);
        main_oldcar_tv=(TextView) findViewById(R.id.main_oldcar_tv);
        main_mine_tv=(TextView) findViewById(R.id.main_mine_tv);

    }

    @Override
    protected void initDatas() {
        // initFragments ends by selecting tab 0, which repaints the menu icons, so it relies on
        // initViews having already bound them.
        initFragments();
    }

    @Override
    protected void setLisener() {
        // All five rows share this activity as their listener; onClick tells them apart by view
        // id.
        main_home_ll.setOnClickListener(this);
        main_newcar_ll.setOnClickListener(this);
        main_article_ll.setOnClickListener(this);
        main_oldcar_ll.setOnClickListener(this);
        main_mine_ll.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after the unknown-sources settings
        // screen closes, so the update check repeats on each resume.
        updateVersion();
    }

    @Override
    public void onClick(View v) {
          // Maps each row id to a slot position. For example, tapping main_article_ll calls
          // setCurrentFragment(3), which shows articleFragment and highlights the article icon and
          // label.
          switch (v.getId()){
                case R.id.main_home_ll:
                  setCurrentFragment(0);
                break;
                case R.id.main_newcar_ll:
                    setCurrentFragment(1);
                break;
                case R.id.main_article_ll:
                    setCurrentFragment(3);
                    break;
                case R.id.main_oldcar_ll:
                    setCurrentFragment(2);
                 break;
                case R.id.main_mine_ll:
                   setCurrentFragment(4);
                break;
          }
    }

    private void initFragments() {
        // The support fragment manager is kept in a field because every later show/hide
        // transaction goes through it.
        fragmentManager=getSupportFragmentManager();
        // All instances are created whatever the user type, but only the ones added in the
        // branches below are attached to the container.
        homeFragment=new ProductFragment();
        vedioFragment=new VedioFragment();
        articleFragment=new ArticleFragment();
        achievementFragment=new AchievementFragment();
        mineFragment=new MineFragment();
        personalYjFragment=new PersonalYjFragment();
        teamYjFragment=new TeamYjFragment();
        storeYjFragment=new StoreYjFragment();
        companyYjFragment=new CompanyYjFragment();
        // Each branch adds five fragments in the same slot order: home, vedio, a type-specific
        // fragment, article, mine. Type "11" or "13" puts personalYjFragment in the third slot.
        if("11".equals(shareUtils.getUserType())||"13".equals(shareUtils.getUserType())){
            fragmentManager.beginTransaction()
                    .add(R.id.contentContainer,homeFragment)
                    .add(R.id.contentContainer,vedioFragment)
                    .add(R.id.contentContainer,personalYjFragment)
                    .add(R.id.contentContainer,articleFragment)
                    .add(R.id.contentContainer,mineFragment)
                    .commit();
        }else if("12".equals(shareUtils.getUserType())){
            // Type "12" puts achievementFragment in the third slot.
            fragmentManager.beginTransaction()
                    .add(R.id.contentContainer,homeFragment)
                    .add(R.id.contentContainer,vedioFragment)
                    .add(R.id.contentContainer,achievementFragment)
                    .add(R.id.contentContainer,articleFragment)
                    .add(R.id.contentContainer,mineFragment)
                    .commit();
        }else if("14".equals(shareUtils.getUserType())){
            // Type "14" puts storeYjFragment in the third slot.
            fragmentManager.beginTransaction()
                    .add(R.id.contentContainer,homeFragment)
                    .add(R.id.contentContainer,vedioFragment)
                    .add(R.id.contentContainer,storeYjFragment)
                    .add(R.id.contentContainer,articleFragment)
                    .add(R.id.contentContainer,mineFragment)
                    .commit();
        }else if("18".equals(shareUtils.getUserType())||"20".equals(shareUtils.getUserType())){
            // Type "18" or "20" puts companyYjFragment in the third slot.
            fragmentManager.beginTransaction()
                    .add(R.id.contentContainer,homeFragment)
                    .add(R.id.contentContainer,vedioFragment)
                    .add(R.id.contentContainer,companyYjFragment)
                    .add(R.id.contentContainer,articleFragment)
                    .add(R.id.contentContainer,mineFragment)
                    .commit();
        }
        // commit only schedules the add transaction, but transactions on one manager run in commit
        // order, so the fragments are already added when this show/hide transaction runs.
        setCurrentFragment(0);
    }

    /**
     * Accepts positions 0 to 4; each case repaints the menu, then commits one transaction that
     * shows the target fragment and hides the other four fragments of this user type's set. The
     * type tests here must mirror initFragments so that only fragments actually added are shown or
     * hidden. Any other position does nothing.
     */
    public void setCurrentFragment(int position) {

        switch (position){
            case 0:
                setMenuSelect(position);
                // The user type is read again for every test rather than cached, so every branch
                // sees the value the shared preferences hold at call time.
                if("11".equals(shareUtils.getUserType())||"13".equals(shareUtils.getUserType())){
                    fragmentManager.beginTransaction()
                            .show(homeFragment)
                            .hide(vedioFragment)
                            .hide(articleFragment)
                            .hide(personalYjFragment)
                            .hide(mineFragment)
                            .commit();
                }else if("12".equals(shareUtils.getUserType())){
                    fragmentManager.beginTransaction()
                            .show(homeFragment)
                            .hide(vedioFragment)
                            .hide(articleFragment)
                            .hide(achievementFragment)
                            .hide(mineFragment)
                            .commit();
                }else if("14".equals(shareUtils.getUserType())){
                    fragmentManager.beginTransaction()
                            .show(homeFragment)
                            .hide(vedioFragment)
                            .hide(articleFragment)
                            .hide(storeYjFragment)
                            .hide(mineFragment)
                            .commit();
                }else if("18".equals(shareUtils.getUserType())||"20".equals(shareUtils.getUserType())){
                    fragmentManager.beginTransaction()
                            .show(homeFragment)
                            .hide(vedioFragment)
                            .hide(articleFragment)
                            .hide(companyYjFragment)
                            .hide(mineFragment)
                            .commit();
                }
             break;
            // Slot 1 is always vedioFragment, whatever the user type.
            case 1:
                setMenuSelect(position);
                if("11".equals(shareUtils.getUserType())||"13".equals(shareUtils.getUserType())){
                    fragmentManager.beginTransaction()
                            .show(vedioFragment)
                            .hide(homeFragment)
                            .hide(articleFragment)
                            .hide(personalYjFragment)
                            .hide(mineFragment)
                            .commit();
                }else if("12".equals(shareUtils.getUserType())){
                    fragmentManager.beginTransaction()
                            .show(vedioFragment)
                            .hide(homeFragment)
                            .hide(articleFragment)
                            .hide(achievementFragment)
                            .hide(mineFragment)
                            .commit();
                }else if("14".equals(shareUtils.getUserType())){
                    fragmentManager.beginTransaction()
                            .show(vedioFragment)
                            .hide(homeFragment)
                            .hide(articleFragment)
                            .hide(storeYjFragment)
                            .hide(mineFragment)
                            .commit();
                }else if("18".equals(shareUtils.getUserType())||"20".equals(shareUtils.getUserType())){
                      fragmentManager.beginTransaction()
                            .show(vedioFragment)
                            .hide(homeFragment)
                            .hide(articleFragment)
                            .hide(companyYjFragment)
                            .hide(mineFragment)
                            .commit();
                }
                break;
            // Slot 2 is the only slot whose shown fragment depends on the user type; it is the
            // same fragment that initFragments added for that type.
            case 2:
                setMenuSelect(position);
                if("11".equals(shareUtils.getUserType())||"13".equals(shareUtils.getUserType())){
                    // For types "11" and "13" the third-slot fragment is personalYjFragment, so
                    // that is the one shown here.
                    fragmentManager.beginTransaction()
                            .show(personalYjFragment)
                            .hide(homeFragment)
                            .hide(vedioFragment)
                            .hide(articleFragment)
                            .hide(mineFragment)
                            .commit();
                }else if("12".equals(shareUtils.getUserType())){
                    fragmentManager.beginTransaction()
                            .show(achievementFragment)
                            .hide(homeFragment)
                            .hide(vedioFragment)
                            .hide(articleFragment)
                            .hide(mineFragment)
                            .commit();
                }else if("14".equals(shareUtils.getUserType())){
                    fragmentManager.beginTransaction()
                            .show(storeYjFragment)
                            .hide(homeFragment)
                            .hide(vedioFragment)
                            .hide(articleFragment)
                            .hide(mineFragment)
                            .commit();
                }else if("18".equals(shareUtils.getUserType())||"20".equals(shareUtils.getUserType())){
                    fragmentManager.beginTransaction()
                            .show(companyYjFragment)
                            .hide(homeFragment)
                            .hide(vedioFragment)
                            .hide(articleFragment)
                            .hide(mineFragment)
                            .commit();
                }
                break;
            // The hide calls come in a different order than in the other cases, but within a
            // single transaction their order does not change the result.
            case 3:
                setMenuSelect(position);
                if("11".equals(shareUtils.getUserType())||"13".equals(shareUtils.getUserType())){
                    fragmentManager.beginTransaction()
                            .show(articleFragment)
                            .hide(personalYjFragment)
                            .hide(homeFragment)
                            .hide(vedioFragment)
                            .hide(mineFragment)
                            .commit();
                }else if("12".equals(shareUtils.getUserType())){
                    fragmentManager.beginTransaction()
                            .show(articleFragment)
                            .hide(achievementFragment)
                            .hide(homeFragment)
                            .hide(vedioFragment)
                            .hide(mineFragment)
                            .commit();
                }else if("14".equals(shareUtils.getUserType())){
                    fragmentManager.beginTransaction()
                            .show(articleFragment)
                            .hide(storeYjFragment)
                            .hide(homeFragment)
                            .hide(vedioFragment)
                            .hide(mineFragment)
                            .commit();
                }else if("18".equals(shareUtils.getUserType())||"20".equals(shareUtils.getUserType())){
                    fragmentManager.beginTransaction()
                            .show(articleFragment)
                            .hide(companyYjFragment)
                            .hide(homeFragment)
                            .hide(vedioFragment)
                            .hide(mineFragment)
                            .commit();
                }
                break;
            // Slot 4 is mineFragment; the fragment for the user type is hidden along with the
            // common ones.
            case 4:
                setMenuSelect(position);
                if("11".equals(shareUtils.getUserType())||"13".equals(shareUtils.getUserType())){
                    fragmentManager.beginTransaction()
                            .show(mineFragment)
                            .hide(homeFragment)
                            .hide(vedioFragment)
                            .hide(articleFragment)
                            .hide(personalYjFragment)
                            .commit();
                }else if("12".equals(shareUtils.getUserType())){
                    fragmentManager.beginTransaction()
                            .show(mineFragment)
                            .hide(homeFragment)
                            .hide(vedioFragment)
                            .hide(articleFragment)
                            .hide(achievementFragment)
                            .commit();
                }else if("14".equals(shareUtils.getUserType())){
                    fragmentManager.beginTransaction()
                            .show(mineFragment)
                            .hide(homeFragment)
                            .hide(vedioFragment)
                            .hide(articleFragment)
                            .hide(storeYjFragment)
                            .commit();
                }else if("18".equals(shareUtils.getUserType())||"20".equals(shareUtils.getUserType())){
                    fragmentManager.beginTransaction()
                            .show(mineFragment)
                            .hide(homeFragment)
                            .hide(vedioFragment)
                            .hide(articleFragment)
                            .hide(companyYjFragment)
                            .commit();
                }
                break;
        }
    }

    /**
     * Resets every tab to its off look and then highlights only the chosen one, so exactly one tab
     * looks selected. Example: whichSelect 2 gives main_oldcar_img the yeji_on_icon and turns
     * main_oldcar_tv blue.
     */
    public void setMenuSelect(int whichSelect){
        setMenuNomarl();
        switch (whichSelect){
            case 0:
                main_home_img.setImageResource(R.mipmap.product_on_icon);
                main_home_tv.setTextColor(ContextCompat.getColor(this,R.color.blue));
                break;
            case 1:
                main_newcar_img.setImageResource(R.mipmap.vedio_on_icon);
                main_newcar_tv.setTextColor(ContextCompat.getColor(this,R.color.blue));
                break;
            case 2:
                main_oldcar_img.setImageResource(R.mipmap.yeji_on_icon);
                main_oldcar_tv.setTextColor(ContextCompat.getColor(this,R.color.blue));
                break;
            case 3:
                main_article_img.setImageResource(R.mipmap.article_on_icon);
                main_article_tv.setTextColor(ContextCompat.getColor(this,R.color.blue));
                break;
            case 4:
                main_mine_img.setImageResource(R.mipmap.mine_on_icon);
                main_mine_tv.setTextColor(ContextCompat.getColor(this,R.color.blue));
                break;
        }
    }

    /**
     * Off state for all tabs: the off icon for each and the tv_color3 text colour.
     */
    public void setMenuNomarl(){
        main_home_img.setImageResource(R.mipmap.product_off_icon);
        main_newcar_img.setImageResource(R.mipmap.vedio_off_icon);
        main_article_img.setImageResource(R.mipmap.article_off_icon);
        main_oldcar_img.setImageResource(R.mipmap.yeji_off_icon);
        main_mine_img.setImageResource(R.mipmap.mine_off_icon);
        main_home_tv.setTextColor(ContextCompat.getColor(this,R.color.tv_color3));
        main_newcar_tv.setTextColor(ContextCompat.getColor(this,R.color.tv_color3));
        main_article_tv.setTextColor(ContextCompat.getColor(this,R.color.tv_color3));
        main_oldcar_tv.setTextColor(ContextCompat.getColor(this,R.color.tv_color3));
        main_mine_tv.setTextColor(ContextCompat.getColor(this,R.color.tv_color3));
    }

    private TeamYjFragment teamYjFragment;

    /**
     * Holds the manager handed to hasNewApp; it stays null until a check reports an update, which
     * is why the permission and settings callbacks test it for null before use.
     */
    public UpdateAppManager updateAppManager2;
    public void updateVersion(){

        // A new manager is built on every call. It fetches the update description through
        // UpdateAppHttpUtil, suppresses the download progress notification and themes its dialog
        // with the red colour.
        UpdateAppManager updateAppManager = new UpdateAppManager.Builder()
                //当前Activity
                .setActivity(this)
                .setHttpManager(new UpdateAppHttpUtil())
                .dismissNotificationProgress()
                //更新地址
                .setUpdateUrl("https://update.example/apkupload/androidupdate.json")
                .setThemeColor(ContextCompat.getColor(this, R.color.red))
                .build();

        // checkNewApp runs the lookup and reports back through hasNewApp or noNewApp.
        updateAppManager.checkNewApp(new UpdateCallback() {

            @Override
            protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                // The manager is kept so the dialog can still be shown after the permission or
                // settings round trip finishes.
                updateAppManager2=updateAppManager;
                // Compares the installed version name with the server's new version by plain
                // string equality, so any difference counts, not only a higher number. Example:
                // installed "1.2" and server "1.3" differ, so the install-permission flow starts.
                if(!SysUtils.getVersionName(MainActivity.this).equals(updateApp.getNewVersion())){
                    IsAndroidO();
                }
            }

            @Override
            protected void noNewApp(String error) {
                // Defers to the library's default handling; no dialog is shown here.
                super.noNewApp(error);
            }
        });

    }

    /**
     * The single permission passed to EasyPermissions when install access is missing.
     */
    private static String[] INSTALL_APK = {Manifest.permission. REQUEST_INSTALL_PACKAGES };
    /**
     * Tags both the permission request and the settings screen launch, so onPermissionsGranted and
     * onActivityResult can recognise their own results.
     */
    private static  final int REQUEST_CODE = 10086;


    //判断安卓版本,判断是否需要关闭未知来源，打开更新对话框
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void IsAndroidO() {
        //8.0 以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // canRequestPackageInstalls reports whether the user has already let this app install
            // packages; if so, the update dialog opens at once.
            if (getPackageManager().canRequestPackageInstalls()) {
                //有安装未知应用的权限
                updateAppManager2.showDialogFragment();
            } else {
                // 没有安装未知应用的权限
                //无权限，申请权限
                EasyPermissions.requestPermissions(this, "安装app需要您勾选允许安装未知应用权限", REQUEST_CODE, INSTALL_APK);
            }
        }else {
            //8.0 以下
            updateAppManager2.showDialogFragment();
        }

    }


    /**
     * Forwards the raw result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Acts only on the install request code and only when a manager from hasNewApp is held.
     */
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE && updateAppManager2 != null) {
            //用户同意允许安装应用
            updateAppManager2.showDialogFragment();
        }
    }


    /**
     * Any denial leads to a dialog offering to open the system settings, where the user can allow
     * installs from this source.
     */
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must pick one of the two buttons rather than dismiss the
        // dialog by tapping outside it.
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage("需要打开允许来自此来源，请去设置中开启此权限,是否同意?");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the unknown-sources settings screen; its outcome arrives in
                // onActivityResult.
                startInstallPermissionSettingActivity();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Declining just closes the dialog; the update is offered again at the next resume
                // check.
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();

    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // The system screen that lets the user allow installs from this app; it is launched with
        // REQUEST_CODE so the return is recognised.
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        startActivityForResult(intent, REQUEST_CODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // RESULT_OK shows the update dialog. RESULT_CANCELED asks for the permission again
            // through EasyPermissions, which leads back to the granted or denied callback.
            if (resultCode == RESULT_OK && updateAppManager2 != null) {
                // 用户同意允许安装
                updateAppManager2.showDialogFragment();
            } else if (resultCode == RESULT_CANCELED) {
                // 用户不允许安装
                //申请
                EasyPermissions.requestPermissions(this, "安装app需要您勾选允许安装未知应用权限", REQUEST_CODE, INSTALL_APK);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is counted, so the up event of the same press is not treated as a
        // second press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms with previousBack 0 shows the toast and stores 10000; a
            // press at 12000 differs by 2000, so the activity finishes; a press at 14000 instead
            // differs by 4000, so it shows the toast again.
            if (System.currentTimeMillis() - previousBack > 3000) { //3秒内按下返回键，强制退出该应用;
                previousBack = System.currentTimeMillis();
                ToastUtils.popUpToast("再按一次退出应用");
            } else {
                finish();

            }
            // Returning true consumes the back key, so the default back handling never runs for
            // it.
            return true;
        }
        // Every other key event goes to the default handling.
        return super.dispatchKeyEvent(event);
    }

}
