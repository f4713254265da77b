/*
 * Runnable that writes the given user info into the local colleague database through ColleagueDao
 * when run, on whatever thread executes it.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.bean.SignInBean;
import dortadex.tyfu.android.database.dao.ColleagueDao;

class UserInfoUpdateTask implements Runnable {
    final UserInfoActivity activity;
    private final SignInBean userInfo;

    UserInfoUpdateTask(UserInfoActivity activity, SignInBean userInfo) {
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        // 用户信息保存本地
        ColleagueDao.getInstance().update(userInfo);
    }
}
