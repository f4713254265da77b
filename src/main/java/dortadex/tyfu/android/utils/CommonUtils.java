/*
 * Stateless static helpers: extracting image URLs and file names from HTML, formatting byte counts
 * as B/KB/MB/GB with two decimals, labelling date strings with a weekday or relative-day word,
 * checking whether a timestamp is over a day old, reading an asset file into one string and
 * loading a resource string array.
 */
package dortadex.tyfu.android.utils;

import android.content.Context;
import android.content.res.Resources;

import dortadex.tyfu.android.DortadexApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	/**
	 * 分析html找出所有图片的地址
	 */
	public static List<String> getImageUrl(String html) {
		// Collects each whole <img> tag, then takes the text between the first pair of double
		// quotes after its first ' src'; only URLs starting with 'http:' are kept, and a tag
		// lacking either part throws ArrayIndexOutOfBoundsException.
		List<String> imgSrc = new ArrayList<String>();
		List<String> img_src = new ArrayList<String>();
		// <img[^>]*src=(.*?)[^>]*?>
		Pattern imgPattern = Pattern.compile("<img[^>]*src=(.*?)[^>]*?>");
		Matcher matcher = imgPattern.matcher(html);
		while (matcher.find()) {
			imgSrc.add(matcher.group());
		}
		for (String str : imgSrc) {
			String url = str.split(" src")[1];
			String pictureUrl = url.split("\"")[1];
			if (pictureUrl.startsWith("http:")) {
				img_src.add(pictureUrl);
			}
		}
		return img_src;
	}

	public static List<String> getImageName(List<String> imgSrc) {
		// Keeps the segment after the last '/' when it ends in '.jpg' or '.png' (case-sensitive)
		// and prints it; 'a/b/c.png' yields 'c.png'.
		List<String> imgName = new ArrayList<String>();
		for (String src : imgSrc) {
			String[] splits = src.split("/");
			int len = splits.length;
			String imageName = splits[len - 1];
			if (imageName.endsWith(".jpg") || imageName.endsWith(".png")) {
				imgName.add(imageName);
				System.out.println(imageName);
			}
		}
		return imgName;
	}

	public static String formatFileSize(long fileSize) {
		// Truncates, not rounds, to two decimals by padding the quotient's string with '000' and
		// cutting two characters past the dot: 1536 gives 1.5, then '1.5000', then '1.50KB'; 500
		// gives '500B'.
		String fileSizeString = null;

		if (fileSize < 1024L) {
			fileSizeString = Long.toString(fileSize) + "B";
		} else if (fileSize >= 1024L && fileSize < 1024L * 1024L) {
			int index = String.valueOf(fileSize / 1024.0f).indexOf(".");
			fileSizeString = (String.valueOf(fileSize / 1024.0f) + "000").substring(0, index + 3) + "KB";
		} else if (fileSize >= 1024L * 1024L && fileSize < 1024L * 1024L * 1024L) {
			int index = String.valueOf(fileSize / (1024.0f * 1024.0f)).indexOf(".");
			fileSizeString = (String.valueOf(fileSize / (1024.0f * 1024.0f)) + "000").substring(0, index + 3) + "MB";
		} else {
			int index = String.valueOf(fileSize / (1024.0f * 1024.0f * 1024.0f)).indexOf(".");
			fileSizeString = (String.valueOf(fileSize / (1024.0f * 1024.0f * 1024.0f))
					+ "000").substring(0, index + 3) + "GB";
		}
		return fileSizeString;
	}

	public static String getWeek(String date) {

		// Needs at least 10 characters; the yyyy-MM-dd prefix, with dots for dashes, is both
		// parsed and returned.
		String tmpStr = date.substring(0, 10).replaceAll("-", ".");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(sdf.parse(tmpStr));
		} catch (ParseException e) {
			// On failure the calendar keeps the current time, so today's weekday is used.
			e.printStackTrace();
		}
		String week = "";
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), each mapped to one weekday character.
		if (cal.get(Calendar.DAY_OF_WEEK) == 1)
			week += "天";
		if (cal.get(Calendar.DAY_OF_WEEK) == 2)
			week += "一";
		if (cal.get(Calendar.DAY_OF_WEEK) == 3)
			week += "二";
		if (cal.get(Calendar.DAY_OF_WEEK) == 4)
			week += "三";
		if (cal.get(Calendar.DAY_OF_WEEK) == 5)
			week += "四";
		if (cal.get(Calendar.DAY_OF_WEEK) == 6)
			week += "五";
		if (cal.get(Calendar.DAY_OF_WEEK) == 7)
			week += "六";
		return tmpStr + " 星期" + week;

	}
	
	

	public static boolean isHidePinned(String dateTime){
		// True when the yyyy-MM-dd HH:mm:ss time is over 24 hours (86,400,000 ms) old or
		// unparsable; recent or future times give false.
		boolean isHide = true;
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = dateFormat.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(date!=null){
			long curMillion = new Date().getTime();
			long sendMillion = date.getTime();
			if((curMillion - sendMillion) > 24 * 60 * 60 * 1000)
				isHide = true;
			else
				isHide = false;
		}
		return isHide;
	}
	
	public static String getPinnedDate(String dateTime){
		String result = "";
		// Counts from local midnight of the date: at 15:00 today's date is 15 h old and gets the
		// first label, yesterday's is 39 h old and gets the second; older or unparsable input
		// gives an empty string.
		String newDateTime = dateTime.substring(0, 10);
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		long curMillion = new Date().getTime();
		try {
			date = dateFormat.parse(newDateTime);
			long sendMillion = date.getTime();
			if((curMillion - sendMillion) <= 24 * 60 * 60 * 1000)
				result = "今天";
			else if ((curMillion - sendMillion) <= 2 * 24 * 60 * 60 * 1000)
				result = "昨天";			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
		
	}
	
	public static String getContentFromAssets(Context mContext ,String fileName){   
	    // Joins lines without separators; on any failure returns what was read so far, possibly
	    // empty, and still closes the reader.
	    StringBuilder sb = new StringBuilder();
	    BufferedReader bufReader = null;
	  
	    try   
	    {   
	        InputStreamReader inputReader = new InputStreamReader(mContext.getResources().getAssets().open(fileName));
	        bufReader = new BufferedReader(inputReader);
	        String line = "";
	        
	        while(( line = bufReader.readLine()) != null)
	            sb.append(line);         
	    }catch (Exception e){
	    	
	        e.printStackTrace();   
	    } finally {
	        if (bufReader != null) {
	            try {
	                bufReader.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }

	    return sb.toString();   
	}   

	public static String[] getStringArray(int id) {
		 String[] strArray;
		 Resources res = DortadexApp.getApp().getResources();
		 strArray = res.getStringArray(id);
		 return strArray;
		}
}
