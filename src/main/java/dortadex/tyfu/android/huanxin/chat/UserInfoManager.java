/*
 * Keeps the signed-in profile, its menu names and a user cache keyed by chat id in a lazy
 * singleton. initialize must run before the user map or observer methods, because it creates both
 * collections. Profile data comes from setUserInfoBean or else from the JSON cache. User lookups
 * fall back to the colleague database. Observers hear of user changes through
 * notityUserInfoObserver, and logout clears local data and then the chat session.
 */
package dortadex.tyfu.android.huanxin.chat;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import dortadex.tyfu.android.bean.SignInBean;
import dortadex.tyfu.android.bean.UserInfo;
import dortadex.tyfu.android.bean.UserResponse;
import dortadex.tyfu.android.database.dao.ColleagueDao;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.JsonCacheManager;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * @Description 用户信息管理器
 */
public class UserInfoManager {

    private static volatile UserInfoManager instance;
    private UserInfo userInfoBean;
    // 缓存用户信息
    // <用户ID，用户对象>
    private Map<String, SignInBean> headerBeanMap;
    // 缓存用户菜单项名称
    private ArrayList<String> menuNames;
    // 用户信息变化观察者列表
    private ArrayList<UserInfoObserver> observers;
    /**
     * This is set by the first initialize call, so later calls keep the existing map, observers
     * and context.
     */
    private boolean initalized;
    private Context context;

    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    private UserInfoManager() {
    }

    public void initialize(Context context) {
        if (!initalized) {
            initalized = true;
            this.context = context;
            headerBeanMap = new ArrayMap<String, SignInBean>();
            observers = new ArrayList<UserInfoObserver>();
        }
    }

    /**
     * 设置用户信息
     */
    public void setUserInfoBean(UserInfo bean) {
        // A null bean is ignored and keeps the old profile. Otherwise the same list is refilled,
        // so lists that getUserMenus returned earlier see the new names.
        if (bean != null) {
            userInfoBean = bean;
            if (menuNames == null) {
                menuNames = new ArrayList<String>();
            } else {
                menuNames.clear();
            }
            final ArrayList<UserInfo.Menu> menus = userInfoBean.getMenus();
            if (menus != null) {
                for (UserInfo.Menu menu : menus) {
                    menuNames.add(menu.getName());
                }
            }
        }
    }

    /**
     * 从缓存中获取用户信息
     */
    private UserInfo loadUserInfoFromCache() {
        // The cache is read only when no profile is held, and a parsed profile is kept for later
        // calls. An empty cache entry, a false header result or any parse exception gives null.
        if (userInfoBean == null) {
            try {
                final String cacheData = JsonCacheManager.getInstance()
                        .getStringKey("DORTADEX_CACHE_USER_INFO_JSON", "");

                if (!TextUtils.isEmpty(cacheData)) {
                    final UserResponse userInfoResponse = JSON.parseObject(
                            cacheData, UserResponse.class);
                    if (userInfoResponse.getHeader().isResult()) {
                        userInfoBean = userInfoResponse
                                .getBody().getUser();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return userInfoBean;
    }

    /**
     * 是否显示报事类型
     */
    public boolean isShowReportType() {
        if (userInfoBean == null) {
            return false;
        } else {
            // Only the first department's catstatus is read, and the report type shows only when
            // it equals 1.
            return userInfoBean.getDepartments().get(0).getCatstatus() == 1;
        }
    }

    /**
     * 获取用户拥有的菜单
     */
    public ArrayList<String> getUserMenus() {
        // The list is built once. After that only setUserInfoBean refills it, and the cache is not
        // read again here.
        if (menuNames == null) {
            menuNames = new ArrayList<String>();

            final UserInfo userInfo = loadUserInfoFromCache();
            if (userInfo != null) {
                final ArrayList<UserInfo.Menu> menus = userInfo.getMenus();
                if (menus != null) {
                    for (UserInfo.Menu menu : menus) {
                        menuNames.add(menu.getName());
                    }
                }
            }
        }
        return menuNames;
    }

    public void setHeaderBeanMap(Map<String, SignInBean> userMap) {
        headerBeanMap.clear();
        headerBeanMap.putAll(userMap);
    }

    public void putUser(String emid, SignInBean headerBean) {
        headerBeanMap.put(emid, headerBean);
    }

    public void removeUserById(String emid) {
        headerBeanMap.remove(emid);
    }

    /**
     * 查询保存的用户信息缓存
     */
    public SignInBean getUserById(String emid) {
        // A miss in memory queries the colleague database and caches any hit. A user found nowhere
        // is queried again on every call.
        SignInBean userBean = headerBeanMap.get(emid);
        if (userBean == null) {
            userBean = ColleagueDao.getInstance().queryById(emid);
            if (userBean != null) {
                headerBeanMap.put(emid, userBean);
            }
        }

        return userBean;
    }

    /**
     * 获取当前用户信息
     */
    public SignInBean getCurrentUserInfo() {
        // When no account id is stored, "-1" is used and looked up like any other id.
        final String accountId = AppPreferences.getInstance()
                .getStringKey("dortadex_account_id", "-1");
        return getUserById(accountId);
    }

    /**
     * 通知用户信息变化
     */
    public void notityUserInfoObserver(SignInBean userInfo) {
        // Each observer has its own try, so one that throws does not stop the rest.
        for (UserInfoObserver observer : observers) {
            try {
                observer.onUserInfoChanged(userInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 注册一个新的用户信息变化监听器
     */
    public void registerUserInfoObserver(UserInfoObserver observer) {
        // Null and duplicate registrations are skipped, so each observer is notified once per
        // change.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * 注销用户信息监听器
     */
    public void unregisterUserInfoObserver(UserInfoObserver observer) {
        if (observer != null && observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    /**
     * Preferences and the JSON cache are cleared first, and then the asynchronous chat logout is
     * requested.
     */
    public static void logout() {
        AppPreferences.getInstance().clearUserInfo();
        JsonCacheManager.getInstance().clear();
        logoutChat();
    }

    /**
     * 退出环信
     */
    private static void logoutChat() {
        EMChatManager.getInstance().logout(new LogoutCallback());
    }

    /**
     * 用户信息变化接口
     */
    public interface UserInfoObserver {
        public void onUserInfoChanged(SignInBean accountInfo);
    }
}
