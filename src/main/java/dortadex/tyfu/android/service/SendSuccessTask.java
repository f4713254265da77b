/*
 * Runs after a successful upload: deletes the sent points from the database, empties the batch
 * list but keeps it for reuse, then posts message 1 to the service handler.
 */
package dortadex.tyfu.android.service;

import dortadex.tyfu.android.database.dao.LocationDao;

class SendSuccessTask implements Runnable {
    final SendLocationService service;

    SendSuccessTask(SendLocationService sls) {
        this.service = sls;
    }

    @Override
    public void run() {
        ServiceLogUtils.write2SendLocationFile(SendLocationService.TAG, "发送成功,删除已上传的定位点,继续发送");
        // The list still holds the whole batch here, so the delete sees every point before the
        // clear below.
        LocationDao.getInstance(service.getApplicationContext()).delele(service.locations);
        service.locations.clear();
        if (service.handler != null) {
            service.handler.sendEmptyMessage(1);
        }
    }

}
