/*
 * Runs after a failed upload: marks the batch's points through LocationDao.updateStatus, empties
 * and drops the service's batch list, then posts message 2 to the service handler.
 */
package dortadex.tyfu.android.service;

import dortadex.tyfu.android.database.dao.LocationDao;

class SendFailureTask implements Runnable {
    final SendLocationService service;

    SendFailureTask(SendLocationService sls) {
        this.service = sls;
    }

    @Override
    public void run() {
        ServiceLogUtils.write2SendLocationFile(SendLocationService.TAG, "发送失败,更新数据库中定位点的状态,停止服务");
        LocationDao.getInstance(service.getApplicationContext()).updateStatus(service.locations);
        service.locations.clear();
        // Nulled as well as cleared, unlike the success path, which keeps the emptied list.
        service.locations = null;
        if (service.handler != null) {
            service.handler.sendEmptyMessage(2);
        }
    }

}
