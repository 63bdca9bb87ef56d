package com.callarex.jrkd.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.callarex.jrkd.R;
import com.callarex.jrkd.base.MyApplication;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.List;

import net.vidageek.mirror.dsl.Mirror;

/**
 * 设备系统信息工具类
 */
public class DeviceUtils {

    public static void showToast(String message) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(MyApplication.Companion.getAppContext(), message, Toast.LENGTH_SHORT);
        currentToast.show();
    }

    private static Toast currentToast = null;

    public static void showNetworkError() {
        showToast("网络链接失败...请检查网络链接");
    }

    /**
     * 打开qq加群
     * @param key 非固定key
     * @return 是否成功打开
     */
    public static boolean openQqQrCode(Activity activity,String key){
        Intent busIntent = new Intent();
        busIntent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        boolean isWork;
        try {
            activity.startActivity(busIntent);
            isWork= true;
        } catch (Exception e) {
            showToast("未安装手Q或安装的版本不支持");
            isWork=false;
        }
        return isWork;
    }

    /**
     * @return 获取渠道名称
     * context.getString 相当于activity下资源文件中获取配置
     * "@string/app_channel"
     */
    public static String getAppChannel(Context context){
        String channel = context.getString(R.string.app_channel);
        if (channel == null||"".equals(channel)) {
            channel = "-1";
        }
        return channel;
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(){
        return "3.0.08";
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(){
        return 35;
    }

    /**
     * 获取手机型号版本
     */
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机厂商信息
     */
    public static String getDeviceManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * dp转px
     *
     * @param dpValue
     * @return px
     */
    public static int dip2px(float dpValue) {
        Context context = MyApplication.Companion.getAppContext();
        final float scale = context.getResources()
                .getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取Android ID
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (androidId == null || "".equals(androidId)) {
            androidId = "";
        }
        return androidId;
    }

    /**
     * 获取蓝牙 mac 和名称
     * 蓝牙mac地址返回 02:00:00:00:00:00 时改从系统蓝牙服务读取
     * @return [0] mac [1] name
     */
    @SuppressLint("HardwareIds")
    public static String[] getBluetoothInfo() {
        String[] belInfo = new String[2];
        BluetoothAdapter btAda = null;
        try {
            btAda = BluetoothAdapter.getDefaultAdapter();
            if (btAda != null) {
                String btMac = btAda.getAddress();
                String btName = btAda.getName();
                belInfo[0] = btMac;
                belInfo[1] = btName;

                if (belInfo[0] != null && !"".equals(belInfo[0])) {
                    if (belInfo[0].equals("02:00:00:00:00:00")) {
                        Logger.logError("获取蓝牙mac = 02:00");
                        try {
                            String blueAddress = DeviceUtils.getBluetoothAddressFromService();
                            Logger.logError("获取蓝牙mac 1= " + blueAddress);
                            if (blueAddress == null) {
                                belInfo[0] = "";
                            } else {
                                belInfo[0] = blueAddress;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return belInfo;
    }

    private static String getBluetoothAddressFromService() {
        String address = null;
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        Object bluetoothManager = new Mirror().on(bluetoothAdapter).get().field("mService");
        if (bluetoothManager == null) {
            Logger.logWarn("TAG", "获取蓝牙manager == null");
            return address;
        }
        Object object = new Mirror().on(bluetoothManager).invoke().method("getAddress").withoutArgs();
        Logger.logWarn("TAG", "获取蓝牙address = " + object);
        if (object != null && object instanceof String) {
            address = (String) object;
        }
        return address;
    }

    /**
     * 判断是否有ROOT权限
     */
    public static boolean checkRootAccess(Context context) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            int exitValue = runShellCommand(context, "exit 0", stringBuilder);
            if (exitValue == 0)
                return true;
        } catch (Exception e) {
        }

        return false;
    }

    public static int runShellCommand(Context context, String command, StringBuilder stringBuilder) {
        File file = new File(context.getCacheDir(), "secopt.sh");
        ShellCommandThread shellCommandThread = new ShellCommandThread(file, command, stringBuilder);
        shellCommandThread.start();

        try {
            shellCommandThread.join(40000);

            if (shellCommandThread.isAlive()) {
                shellCommandThread.interrupt();
                shellCommandThread.join(150);
                shellCommandThread.destroy();
                shellCommandThread.join(50);
            }
        } catch (InterruptedException e) {
        }

        return shellCommandThread.exitCode;
    }

    private final static class ShellCommandThread extends Thread {
        public int exitCode = -1;
        private final File file;
        private final String command;
        private final StringBuilder output;

        private Process process;

        public ShellCommandThread(File file, String command, StringBuilder output) {
            this.file = file;
            this.command = command;
            this.output = output;
        }

        public void run() {
            try {
                file.createNewFile();
                String execpath = file.getAbsolutePath();
                Runtime.getRuntime().exec(
                        "chmod 777 " + execpath).waitFor();

                OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(file));

                if (new File("/system/bin/sh").exists())
                    osw.write("#!/system/bin/sh\n");

                osw.write(command);

                if (!command.endsWith("\n"))
                    osw.write("\n");

                osw.write("exit\n");
                osw.flush();
                osw.close();

                process = Runtime.getRuntime().exec("su");

                DataOutputStream dataOutput = new DataOutputStream(process.getOutputStream());
                dataOutput.writeBytes(execpath);
                dataOutput.flush();
                dataOutput.close();

                char[] buffer = new char[1024];
                InputStreamReader osr = new InputStreamReader(process.getInputStream());

                int charRead;
                while (true) {
                    charRead = osr.read(buffer);

                    if (charRead == -1)
                        break;

                    if (output != null)
                        output.append(buffer, 0, charRead);
                }

                osr = new InputStreamReader(process.getErrorStream());
                while (true) {
                    charRead = osr.read(buffer);

                    if (charRead == -1)
                        break;

                    if (output != null)
                        output.append(buffer, 0, charRead);
                }

                if (process != null)
                    exitCode = process.waitFor();
            } catch (InterruptedException interruptedex) {
                if (output != null)
                    output.append("\nOperation timed-out");
            } catch (Exception ex) {
                if (output != null)
                    output.append("\n" + ex);
            } finally {
                destroy();
            }
        }

        public synchronized void destroy() {
            if (process != null)
                process.destroy();
            process = null;
        }
    }

    /**
     * 是否安装某个程序
     */
    public static boolean isPackageInstalled(String pkg) {
        if (pkg != null && !"".equals(pkg)) {
            try {
                MyApplication.Companion.getAppContext().getPackageManager().getApplicationInfo(pkg,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Whether a web page's download is an app package, by its MIME type or its path's ".apk".
     */
    public static boolean isApkDownload(String url, String mimetype) {
        return "application/vnd.android.package-archive".equals(mimetype)
                || String.valueOf(Uri.parse(url).getPath()).endsWith(".apk");
    }

    /**
     * 安装apk: the installer is given the file through the FileProvider from Android 7 on;
     * newTask starts it in a new task, for a caller that is no Activity.
     */
    public static void installApk(Context context, String apkPath, boolean newTask) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(context, "com.callarex.jrkd.fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(apk);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 获取tele
     *
     * @return new String[]{interfaceID, subscriberID, phoneNumber};
     */
    public static String[] getTelephonyInfo(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String[] telStr = new String[3];
                String interfaceID = telephonyManager.getDeviceId();
                String subscriberID = telephonyManager.getSubscriberId();
                String phoneNumber = telephonyManager.getLine1Number();
                telStr[0] = interfaceID;
                telStr[1] = subscriberID;
                telStr[2] = phoneNumber;
                return telStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取手机安装的非系统应用列表
     */
    public static synchronized String getInstalledUserApps(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        StringBuilder appList = new StringBuilder();
        for (PackageInfo pak : packages) {
            // 判断是不是系统app
            if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
                appList.append(pak.packageName).append(",");
            }
        }
        return appList.toString();
    }

    /**
     * 获取Wifi相关 macaddress  ssid bssid
     *
     * @param context Context
     * @return new String[]{macAddress, bSSID, ipAddress, ssid, localDeviceNetType};
     */
    public static String[] getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            String macAddress = wifiInfo.getMacAddress();
            if (macAddress != null && !"".equals(macAddress)) {
                if (macAddress.equals("02:00:00:00:00:00")) {
                    macAddress = DeviceUtils.getWifiMacAddress();
                }
            }
            int ipAddress = wifiInfo.getIpAddress();
            String ssid = wifiInfo.getSSID();
            String bSSID = wifiInfo.getBSSID();
            String localDeviceNetType = NetworkUtil.getNetworkType(context);
            String[] wifiArrays = new String[5];
            wifiArrays[0] = macAddress;
            wifiArrays[1] = bSSID;
            wifiArrays[2] = ipAddress + "";
            wifiArrays[3] = ssid;
            wifiArrays[4] = localDeviceNetType;
            return wifiArrays;
        }
        return null;
    }

    private static String getWifiMacAddress() {
        String macAddress = null;
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            if (wlan != null) {

                byte[] addr = wlan.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    return "00:00:00:00:00:00";
                }
                StringBuilder buf = new StringBuilder();
                for (byte b : addr) {
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                macAddress = buf.toString();
            } else {
                macAddress = "00:00:00:00:00:00";
            }
        } catch (SocketException e) {
            e.printStackTrace();
            macAddress = "00:00:00:00:00:00";
        }
        return macAddress;
    }

    /**
     * 获取设备相关 productName brand model simProviderName androidId
     *
     * @param context Context
     */
    public static String[] getDeviceInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String[] deviceArray = new String[5];
        if (telephonyManager != null) {
            String simProviderName = telephonyManager.getSimOperatorName();
            String productName = Build.PRODUCT;
            String manufacturer = Build.BRAND;
            String model = Build.MODEL;

            deviceArray[0] = productName;
            deviceArray[1] = manufacturer;
            deviceArray[2] = model;
            deviceArray[3] = simProviderName;
            deviceArray[4] = getAndroidId(context);
        }
        return deviceArray;
    }

    /**
     * Shares a text through the system chooser titled activityTitle; with an existing imgPath the
     * picture goes with it.
     */
    public static void share(Activity activity, String activityTitle, String msgTitle, String msgText, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        File image = imgPath == null || imgPath.equals("") ? null : new File(imgPath);
        if (image != null && image.isFile()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.callarex.jrkd.fileprovider", image));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        activity.startActivity(Intent.createChooser(intent, activityTitle));
    }

    /**
     * Shares the picture file at imgPath with a text through the system chooser.
     */
    public static void shareImage(String imgPath, String text, Activity activity) {
        share(activity, "分享", "", text, imgPath);
    }

    /**
     * 硬件信息 [0] cpuInfo首行 [1] info
     */
    public static String[] getCpuInfo() {
        String[] cpuInfo = new String[]{"", ""};
        String mobileCpuInfo = readFileContent("/proc/cpuinfo");
        String mobileMmcblkInfo = readFileContent("/proc/diskstats");

        boolean hasMmcblk0 = false;

        if (mobileMmcblkInfo.length() > 0) {
            hasMmcblk0 = mobileMmcblkInfo.indexOf("mmcblk0") > 0 ? true
                    : false;
        }
        if ((mobileCpuInfo.length() > 0) && (mobileCpuInfo.indexOf("\n") > 0)) {
            String[] lines = mobileCpuInfo.split("\n");
            cpuInfo[0] = lines[0];
            cpuInfo[1] = mobileCpuInfo + "\n Mobile_Mmcblk0 : " + hasMmcblk0;
        } else {
            cpuInfo = null;
        }
        return cpuInfo;
    }

    /**
     * The file's text, or "" when it can't be read.
     */
    public static String readFileContent(String path) {
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line).append('\n');
            }
        } catch (Exception e) {
            return "";
        }
        return content.toString();
    }

}
