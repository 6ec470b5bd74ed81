/*
 * Static helpers for an Android P2P device client: packing and unpacking ints and shorts in
 * little- or big-endian order, hex-encoding strings and logging raw bytes, parsing and validating
 * device IDs and IPv4 addresses, building default device and P2P parameter beans, and formatting
 * sizes, times and file names. Also queries storage, codec, locale, location and window state.
 * Byte readers take an array and an offset and read a fixed width from there, so callers must
 * supply buffers that hold those bytes. formatP2pID is the shared normalizer behind isSameId and
 * both buildDevice overloads. The IP filter patterns are compiled once in the static initializer
 * and then only read by isIpPrivate.
 */
package com.lanviren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.P2pCfgBean;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.fairy.p2plib.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class IlnkUtils {

	/**
	 * Lowercase hex digit table; encode indexes into it by nibble value and decode maps characters
	 * back with indexOf, so the two stay symmetric only for lowercase hex.
	 */
	private final static String hexString = "0123456789abcdef";

	public static final float[] BT_SELECTED = { 2.0F, 0.0F, 0.0F, 0.0F, 2.0F, 0.0F, 2.0F, 0.0F, 0.0F, 2.0F, 0.0F, 0.0F,
			2.0F, 0.0F, 2.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F };
	public static final float[] BT_NOT_SELECTED = { 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F,
			0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F };

	/**
	 * Only the language code is checked, so any region variant of Chinese returns true regardless
	 * of country.
	 */
	public static boolean isZh(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	/**
	 * Requires at least six characters and at least one ASCII uppercase letter, lowercase letter
	 * and digit; other characters are allowed but add nothing. Each class sets one bit, so
	 * "Abc123" gives 1|2|4 = 7 and passes, while "abc123!" gives 6 and fails.
	 */
	public static boolean chkPwdValid(String PWD) {
		int bValid = 0;
		if (PWD == null || PWD.length() < 6)
			return false;

		for (int i = 0; i < PWD.length(); i++) {
			if (PWD.charAt(i) > 64 && PWD.charAt(i) < 91) // A~Z
			{
				bValid |= 0x01;
			} else if (PWD.charAt(i) > 47 && PWD.charAt(i) < 58) // 0~9
			{
				bValid |= 0x04;
			} else if (PWD.charAt(i) > 96 && PWD.charAt(i) < 123) // a~z
			{
				bValid |= 0x02;
			}

		}
		LogUtils.log("bValid==" + bValid);
		if (bValid == 7)
			return true;
		else
			return false;
	}

	/**
	 * The service is started with the package name and delay before the process is killed, because
	 * nothing after killProcess runs in this process.
	 */
	public static void restartAPP(Context context, long Delayed) {

		String myPackageName = context.getPackageName();
		LogUtils.log("myPackageName=" + myPackageName);
		Intent intent = new Intent(context, killSelfService.class);
		intent.putExtra("PackageName", myPackageName);
		intent.putExtra("Delayed", Delayed);
		context.startService(intent);
		android.os.Process.killProcess(android.os.Process.myPid()); // kill myself
	}

	public static void printHexString(byte[] b) {

		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			Log.d("xqPar", i + "   " + hex.toUpperCase() + " ");
		}

	}

	public static void printBytearray(byte[] b) {

		for (int i = 0; i < b.length; i++) {

			Log.d("xqParse", i + ":" + b[i]);
		}

	}

	/**
	 * Little-endian assembly of b[0..3], the same result as bytesToInt(b, 0); for example {0x78,
	 * 0x56, 0x34, 0x12} gives 0x12345678. The shift pair on b[2] keeps only its eight bits in
	 * position 16 to 23.
	 */
	public static int byte2int(byte[] b) {
		return (b[0] & 0xff) | (b[1] << 8 & 0xff00) | (b[2] << 24 >>> 8) | (b[3] << 24);
	}

	public static int bytesToInt(byte[] bytes, int index) {
		// Reads four bytes starting at index as a little-endian int; fewer than four remaining
		// bytes makes ByteBuffer throw.
		return ByteBuffer.wrap(bytes, index, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}

	/**
	 * Little-endian inverse of bytesToInt; 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
	 */
	public static byte[] intToBytes(int value) {
		ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(value);
		return buffer.array();
	}

	public static void printHexString(String str, byte[] b) {
		System.out.print(str);

		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			Log.d("xqdebug:", hex.toUpperCase() + " ");

		}
		System.out.println();

	}

	public static void printHexString(String str1, byte[] b, int len) {
		// The logged count is clamped to the array length so a len larger than the buffer cannot
		// read past its end.
		int myLen = len > b.length ? b.length : len;
		System.out.print(str1);

		for (int i = 0; i < myLen; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			Log.d(str1, hex.toUpperCase() + " " + i);

		}
		Log.d(str1, "--------------b.length=" + b.length + ",len=" + len + ",myLen=" + myLen);
		System.out.println();

	}

	/**
	 * Copies exactly len bytes from startP and decodes them with the platform default charset;
	 * embedded zero bytes are kept, unlike bytes2Str.
	 */
	public static String byteArrayToStr(byte[] byteArray, int startP, int len) {
		byte[] byteBuffer = new byte[len];
		System.arraycopy(byteArray, startP, byteBuffer, 0, len);
		return new String(byteBuffer);
	}

	/**
	 * Treats the array as a zero-terminated string: decoding stops at the first zero byte, and an
	 * empty array or a leading zero gives "".
	 */
	public static String bytes2Str(byte[] bytes) {
		int i = 0;
		while (i < bytes.length && bytes[i] != 0) {
			i++;
		}
		if (i == 0)
			return "";
		else
			return new String(bytes, 0, i);
	}

	/**
	 * Little-endian: the byte at startP is the low byte, so {0x34, 0x12} gives 0x1234. The high
	 * byte is shifted without masking because its sign bits fall outside the short anyway.
	 */
	public static short byteArrToShort(byte[] byteArray, int startP) {
		int tmpSh = byteArray[startP + 1] << 8;

		return (short) ((byteArray[startP] & 0xff) | tmpSh);
	}

	/**
	 * Big-endian counterpart: the byte at startP is the high byte, so {0x12, 0x34} gives 0x1234.
	 */
	public static short byteArr2ShortBig(byte[] byteArray, int startP) {
		int tmpSh = byteArray[startP] << 8;

		return (short) ((byteArray[startP + 1] & 0xff) | tmpSh);
	}

	/**
	 * Each byte is masked to 0..255 before printing, so (byte)0xC0 prints as 192 rather than -64.
	 */
	public static String inet_btoa(byte[] byteIp) {
		int ip0 = (byteIp[0] & 0xFF);
		int ip1 = (byteIp[1] & 0xFF);
		int ip2 = (byteIp[2] & 0xFF);
		int ip3 = (byteIp[3] & 0xFF);

		return ip0 + "." + ip1 + "." + ip2 + "." + ip3;
	}

	/**
	 * Builds an unsigned 32-bit value with byte 2 most significant, then bytes 3, 0 and 1; {0x01,
	 * 0x02, 0x03, 0x04} gives 0x03040102. The long result keeps values above 0x7FFFFFFF positive.
	 */
	public static long ToUint4(byte[] tmpB) {
		long b0 = (tmpB[2] & 0xFF);
		long b1 = (tmpB[3] & 0xFF);
		long b2 = (tmpB[0] & 0xFF);
		long b3 = ((tmpB[1]) & 0xFF);

		return ((b0 << 24) + (b1 << 16) + (b2 << 8) + (b3));

	}

	// Returns the value between fieldStr and the next ';', e.g. "key=value;"
	public static String GetStrFromString(String bbStr, String fieldStr) {
		int startP = 0;
		int endP = 0;
		String fieldV = null;
		startP = 0;
		endP = 0;
		Log.d("xq_test", "1----start=" + startP + ",endP=" + endP);
		// Only the first occurrence of fieldStr is used, matched as a plain substring; if it is
		// absent fieldV stays null, and if no ';' follows it null is returned as well.
		startP = bbStr.indexOf(fieldStr,endP);
		if (startP >= 0) {
			endP = bbStr.indexOf(";", startP);
			if (endP >= 0) {
				 Log.d("xq_test","2---start="+startP+",endP="+endP);
				fieldV = bbStr.substring(startP + fieldStr.length(), endP);
			} else return null;
		}
	    
		return fieldV;

	}
	/**
	 * Encodes the default-charset bytes of the string as two lowercase hex digits each, so "A"
	 * becomes "41".
	 */
	public static String encode(String strValue) {
		byte[] bs = strValue.getBytes();
		StringBuilder sb = new StringBuilder(bs.length * 2);
		for (byte b : bs) {
			sb.append(hexString.charAt((b & 0xf0) >> 4));
			sb.append(hexString.charAt((b & 0x0f) >> 0));
		}
		return sb.toString();
	}
	
	/**
	 * Expects an even-length string of lowercase hex digit pairs; each pair becomes one byte and
	 * the result is decoded with the default charset, so decode(encode(s)) returns s.
	 */
	public static String decode(String strValue){
		ByteArrayOutputStream baos = new ByteArrayOutputStream(strValue.length() / 2);
		for (int i = 0; i < strValue.length(); i += 2)
			baos.write((hexString.indexOf(strValue.charAt(i)) << 4 | hexString.indexOf(strValue.charAt(i + 1))));
		return new String(baos.toByteArray());
	}
	
	public static String getDevVersion(int version) {
		return ((version >> 24) & 0xff) + "." + ((version >> 16) & 0xff) + "." + ((version >> 8) & 0xff) + "." +(version &0xff);
	}
	
	
	
	/**
	 * The value is passed straight to setTimeInMillis, so it is read as milliseconds since the
	 * epoch and shown in the given zone as dd/MM/yyyy HH:mm:ss. An unknown zone ID makes TimeZone
	 * fall back to GMT.
	 */
	public static String setDeviceTime(long totalSeconds,String curTimezoneId) {
        Calendar calender = Calendar.getInstance(TimeZone.getTimeZone(curTimezoneId));
        calender.setTimeInMillis(totalSeconds);
        int year = calender.get(Calendar.YEAR);
        // Calendar months count from zero, hence the +1 so that January shows as 01.
        int month = calender.get(Calendar.MONTH)+1;
        int day = calender.get(Calendar.DAY_OF_MONTH);
        int h = calender.get(Calendar.HOUR_OF_DAY);
        int m = calender.get(Calendar.MINUTE);
        int s = calender.get(Calendar.SECOND);
        String tmpMon,tmpDay,tmpH,tmpM,tmpS;
        tmpMon = tmpDay = tmpH = tmpM = tmpS="";
        if(month<10)
        	tmpMon= '0'+String.valueOf(month);
        else
        	tmpMon= String.valueOf(month);
        
        if(day<10)
        	tmpDay= '0'+String.valueOf(day);
        else
        	tmpDay= String.valueOf(day);
        
        if(h<10)
        	tmpH= '0'+String.valueOf(h);
        else
        	tmpH= String.valueOf(h);
        
        if(m<10)
        	tmpM= '0'+String.valueOf(m);
        else
        	tmpM= String.valueOf(m);
        
        if(s<10)
        	tmpS= '0'+String.valueOf(s);
        else
        	tmpS= String.valueOf(s);
		return tmpDay+"/"+tmpMon+"/"+year+" "+tmpH+":"+tmpM+":"+tmpS;
	}
	
	public static String parseCSktAddr(byte[] p2pInfo) {
		byte[] portArr = new byte[4];
		int[] portInt = new int[4];
		byte[] addrArr = new byte[4];
		String addrStr;

		if (p2pInfo.length < 16)
			return null;

		System.arraycopy(p2pInfo, 2, portArr, 0, 2);

		ByteBuffer wrap = ByteBuffer.wrap(portArr);
		wrap = wrap.order(ByteOrder.LITTLE_ENDIAN); // by default, it's big endian
		int port = wrap.getInt();

		System.arraycopy(p2pInfo, 4, addrArr, 0, 4);

		portInt[0] = addrArr[0];
		if (portInt[0] < 0)
			portInt[0] += 256;
		portInt[1] = addrArr[1];
		if (portInt[1] < 0)
			portInt[1] += 256;
		portInt[2] = addrArr[2];
		if (portInt[2] < 0)
			portInt[2] += 256;
		portInt[3] = addrArr[3];
		if (portInt[3] < 0)
			portInt[3] += 256;

		addrStr = portInt[0] + "." + portInt[1] + "." + portInt[2] + "." + portInt[3];
		Log.d("xqUtils", addrStr);

		return addrStr;
	}
	
	/**
	 * Uses the default locale and time zone; the pattern has no spaces or colons, for example
	 * 2024-01-31_09_05.
	 */
	public static String getStrDate()
	{
		Date date = new Date();//获取当前时间
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm");//转换时间格式
		String curTime = simpleDateFormat.format(date);
		return curTime;
	}

	

	/**
	 * Normalizes an ID into uppercase prefix letters, a number padded to at least six digits and
	 * uppercase suffix letters; non-alphanumerics are skipped. "abc-123-defgh" becomes
	 * "ABC000123DEFGH". Returns null for input under nine characters, a prefix under three
	 * letters, no digits, or a suffix under five letters.
	 */
	public static String formatP2pID(String original) {
	    if(original == null || original.isEmpty()){
	        return null;
	    }else if(original.length() < 9){
	        return null;
	    }
	    StringBuilder prefix = new StringBuilder();
	    StringBuilder number = new StringBuilder();
	    StringBuilder suffix = new StringBuilder();

	    // State 0 collects prefix letters, 1 collects digits, and 2 starts at the first letter
	    // after the digits; digits seen in state 2 are dropped.
	    int status = 0;
	    
	    for (int i = 0; i < original.length(); i++) {
	        String cer = original.substring(i,i+1);
	        if(("0123456789" + "abcdefghijklmnopqrstuvwxyz" + "abcdefghijklmnopqrstuvwxyz".toUpperCase()).contains(cer)){
	            if(Character.isDigit(cer.charAt(0))){
	                if(status == 0){
	                    status = 1;
	                }
	                if(status != 2){
	                    number.append(cer);
	                }
	            }else {
	                if(status == 0){
	                    prefix.append(cer.toUpperCase());
	                }else {
	                    status =2;
	                    suffix.append(cer.toUpperCase());
	                }
	            }    
	        }
	    }

	    if(prefix.length() < 3 || number.length() == 0 || suffix.length() < 5){
	        return null;
	    }else {
	        // Leading zeros in the number disappear through parseInt, so "0012" formats as 000012;
	        // a digit run beyond int range makes parseInt throw.
	        return String.format("%s%06d%s",prefix.toString(),Integer.parseInt(number.toString()),suffix.toString());

	    }

	}
	
	/**
	 * Measures the volume that holds getIlnkFile's directory, not a fixed card, and formats the
	 * byte count with Android's locale-aware units.
	 */
	public static String getSDTotalSize(Context context) 
    {
        File path = getIlnkFile(context); 
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return Formatter.formatFileSize(context, blockSize * totalBlocks);
    }
    /**
     * 获取SD卡的可用空间大小
     */
    public static String getSDAvailableSize(Context context) 
    {
    	// Same volume as getSDTotalSize, counting only blocks available to the app.
    	File path = getIlnkFile(context); 
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return Formatter.formatFileSize(context, blockSize * availableBlocks);
    }
    
 // 返回字节数组的反转顺序字节数组
    public static byte[] byteReverse(byte[] a)
    {
        // Returns a new reversed copy; the input array is left unchanged.
        byte[] b = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            b[i] = a[a.length - 1 - i];
        }
        return b;
    }
    
    
 // 单位转换  px-->dp  
    public static  int px2dip(Context context, float pxValue) {  
    // Divides by display density and adds 0.5 before truncation to round; 100px at density 3.0
    // gives 33.83, so 33.
    final float scale = context.getResources().getDisplayMetrics().density;  
    return (int) (pxValue / scale + 0.5f);  
    }  

    
    /**
     * Both IDs are normalized with formatP2pID before comparing, so "abc-123-defgh" and
     * "ABC000123DEFGH" count as the same; any ID that fails normalization makes the result false.
     */
    public static boolean isSameId(String idStr1, String idStr2) {
		boolean bEqual = false;

		if (idStr1 == null || idStr2 == null || StringUtils.isEmpty(idStr1) || StringUtils.isEmpty(idStr2))
			return false;

		String p2pID1 = formatP2pID(idStr1);
		String p2pID2 = formatP2pID(idStr2);

		if (p2pID1 == null || p2pID2 == null)
			return false;
		else if (StringUtils.isEmpty(p2pID1.trim()) || StringUtils.isEmpty(p2pID2.trim()))
			return false;
		bEqual = p2pID1.equalsIgnoreCase(p2pID2);
		return bEqual;
	}
    
    /**
     * Returns the run of leading ASCII letters, such as "ABC" from "ABC123DEFGH", or null when the
     * string is null or starts with a non-letter.
     */
    public static   String IdPreGet(String inID){
    	
    	if(inID  == null)
    		return null;
    	int i = 0;
        for ( i = 0; i < inID.length(); i++) {
            // 将得到的字符串转换成字符并赋给字符变量a
            char a = inID.charAt(i);
            //从字符前缀开始
            if ( ( a >= 'a' && a <= 'z') || ( a >= 'A' && a <= 'Z')) {

            } else {
            	break;
            } 


        }
        
        if(i > 0){
        	String tmpStr = inID.substring(0,i);
        	
        	return tmpStr;
        }else
        	return null;
    	
    }
    
    
	/**
	 * Throws on blank input; otherwise splits into single characters and keeps only those
	 * RegUtils.isNumberText accepts, in their original order.
	 */
	public static String getNumberText(String str) {
		if (StringUtils.isBlank(str))
			throw new RuntimeException("参数str不能为空");
		StringBuffer ret = new StringBuffer();
		String[] strs = str.split("");
		for (String s : strs)
			if (!StringUtils.isBlank(s) && RegUtils.isNumberText(s))
				ret.append(s);
		
		return ret.toString();
	}
	
	/**
	 * Uses decimal units of 1000 with strict comparisons, so exactly 1000 stays "1000B" while
	 * 1500000 becomes "1.5MB"; at most two decimals are shown.
	 */
	public static String getStrOfSize(long allSize) {

		float tmpSize = allSize;
		String danWei = "B";
		DecimalFormat df = new DecimalFormat("#.##");
		String szResu = "";

		if (tmpSize > 1000 * 1000 * 1000) {
			danWei = "GB";
			tmpSize = tmpSize / (1000 * 1000 * 1000);
		} else if (tmpSize > 1000 * 1000) {
			danWei = "MB";
			tmpSize = tmpSize / (1000 * 1000);
		} else if (tmpSize > 1000) {
			danWei = "KB";
			tmpSize = tmpSize / 1000;
		}

		szResu = df.format(tmpSize) + danWei;

		return szResu;
	}
	
	
	/**
	 * Builds parameters with a random ID of the form XXX-six chars-five chars, a random device
	 * name, the default server string and default channel and session limits, and an expire time
	 * of 0.
	 */
	public static P2pParamBean P2pParamDefaultCreate()
	{
		String p2pID;
		String devName;
		String rndStr;
		String svrSTR;
		P2pParamBean  p2pParam = null;
		rndStr = StringUtils.getRndStr(true, 6);
		p2pID = "XXX"+"-"+rndStr+"-"+ StringUtils.getRndStr(false,5);
		devName = "ilnkApp"+StringUtils.getRndStr(true, 3);
		svrSTR = IlnkConstant.DEFAULT_P2P_SVRSTR;
		
		p2pParam = new P2pParamBean();
		p2pParam.setP2pID(p2pID);
		p2pParam.setSvrStr(svrSTR);
		p2pParam.setDevName(devName);
		p2pParam.setChannelBuf(IlnkConstant.DEFAULT_CHANNEL_BUF);
		p2pParam.setChannelNmb(IlnkConstant.DEFAULT_CHANNEL_NMB);
		p2pParam.setSessionNmb(IlnkConstant.DEFAULT_SESSION_MAX);
		p2pParam.setExpireTime(0);
		

		return p2pParam;
	}
	
	/**
	 * Each null argument is replaced by a default: a random XXX ID, a random ilnkApp name or the
	 * default server string.
	 */
	public static P2pCfgBean fadeP2pCfgCreate(String inP2pId, String devName, String svrSTR)
	{
		String p2pID;
		String rndStr;
		P2pCfgBean p2pCfg = null;

		
		p2pCfg = new P2pCfgBean();
		
		if(inP2pId != null ){
			// String.replace swaps every occurrence of the first three characters, not just the
			// leading ones: "ABC-123-ABCDE" becomes "XXX-123-XXXDE". An ID shorter than three
			// characters throws here.
			p2pID = inP2pId.replace(inP2pId.subSequence(0, 3), "XXX");
		}else{
			rndStr = StringUtils.getRndStr(true, 6);
			p2pID = "XXX"+"-"+rndStr+"-"+StringUtils.getRndStr(false,5);
		}
		p2pCfg.setP2pID(p2pID);
		
		if(devName != null ){
			p2pCfg.setDevName(devName);
		}else{
			devName = "ilnkApp"+StringUtils.getRndStr(true, 3);
			p2pCfg.setDevName(devName);
			
		}
		

		if(svrSTR != null )
			p2pCfg.setSvrStr(svrSTR);
		else
			p2pCfg.setSvrStr(IlnkConstant.DEFAULT_P2P_SVRSTR);
		

		return p2pCfg;
	}
	
	
	
	/**
	 * Uses only the part after the last '/'. Names longer than maxLen keep the first maxLen-7
	 * characters, "..." and the last four: "video_recording_01.mp4" with maxLen 15 gives
	 * "video_re....mp4 ". A space is always appended, and maxLen below 7 throws.
	 */
	public static String getShortName(String name,int maxLen){

		String shortName = "";

		String[] tmpStrArr = name.split("/");

		if(tmpStrArr.length>0)
			name=tmpStrArr[tmpStrArr.length-1];

		int le = name.length();
		if(le > maxLen){

			String tmp1 = name.substring(le-4);

			String tmp2 = name.substring(0, maxLen -7);


			shortName = tmp2 + "..." + tmp1 + " ";

		}else{
			shortName = name + " ";
		}

		return shortName;


	}
	
	public static String getExt(String inStr)
	{
		// The returned extension includes the dot, for example ".mp4"; a name without a dot, or
		// whose only dot is at index 0, gives null.
		int nLen = inStr.lastIndexOf(".");
		
		if(nLen > 0 )
		{
			inStr = inStr.substring(nLen);
			return inStr;
		}
		
		return null;
	}
	
	
	/**
	 * Splits seconds into hours, minutes and seconds and leaves out zero parts: 3725 gives "1" +
	 * unit_h + "2" + unit_m + "5" + unit_s, and 0 gives an empty string.
	 */
	public static String getFormatTime(Context mContext,int duration) {
		int hour = 0;
		int minute = 0;
		int second = 0;
		second = duration;
		if (second >= 3600) {
			hour = second / 3600;
			second = second - hour * 3600;
		}
		if (second >= 60) {
			minute = second / 60;
			second = second - minute * 60;
		}
		return ""
				+ (hour > 0 ? hour
						+ mContext.getResources().getString(R.string.unit_h) : "")
				+ (minute > 0 ? minute
						+ mContext.getResources().getString(R.string.unit_m) : "")
				+ (second > 0 ? second
						+ mContext.getResources().getString(R.string.unit_s) : "");
	}
	
	/*
	 * zX\zY为矩形的长宽。sX\sY为屏幕触碰点坐标。return为映射到矩形中的matriX座标
	 */
	public static xyPoint xyRotateA90(int zX, int zY, xyPoint inXy){

		
		// The touch point is turned into percentages of twice the rectangle size with axes
		// swapped: zX=480, zY=640, sX=240, sY=320 gives x = 32000/1280 = 25 and y = 100 -
		// 24000/960 = 75. Integer division truncates, and zero sizes throw.
		xyPoint retXy = new xyPoint(0,0);
		int sX = inXy.getX();
		int sY = inXy.getY();
		
		int pctYY=100-(sX*100/(2*zX));
		int pctXX=(sY*100/(2*zY));
		
		retXy.setX(pctXX);
		retXy.setY(pctYY);
		
		LogUtils.log("rrr--->zX="+zX+",zY="+zY+",sX="+sX+",sY="+sY+",pctXX="+pctXX+",pctYY="+pctYY);
		
		return retXy;
		
	}
	
	public static xyPoint xyRotateD90(int zX, int zY, xyPoint inXy){

		
		xyPoint retXy = new xyPoint(0,0);
		int sX = inXy.getX();
		int sY = inXy.getY();
		
		// Unlike xyRotateA90 the divisors here are fixed at 480 and 640; zX and zY appear only in
		// the log. sX=240, sY=320 gives x=50, y=50.
		int pctYY=100-(sX*100/480);
		int pctXX=(sY*100/640);
		
		retXy.setX(pctXX);
		retXy.setY(pctYY);
		
		LogUtils.log("rrr--->zX="+zX+",zY="+zY+",sX="+sX+",sY="+sY+",pctXX="+pctXX+",pctYY="+pctYY);
		
		return retXy;
		
	}
	
	
	/**
	 * Mutable pair of int coordinates returned by the rotation helpers.
	 */
	public static class xyPoint{
		
		int x;
		int y;
		
		public xyPoint(int x,int y){
			
			this.x = x;
			this.y = y;
		}

		public int getX() {
			return x;
		}

		public void setX(int x) {
			this.x = x;
		}

		public int getY() {
			return y;
		}

		public void setY(int y) {
			this.y = y;
		}
		
		
	}
	
	/**
	 * 判断编码是否支持
	 */
	public static boolean IsSupportAvcCodec() {
	    // Walks the codec list from last to first and returns true on the first codec whose
	    // supported types include H.264 ("video/avc"); encoders and decoders both count.
	    for (int j = MediaCodecList.getCodecCount() - 1; j >= 0; j--) {
	          MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(j);
	          String[] types = codecInfo.getSupportedTypes();
	          for (String type : types) {
	            if (type.equalsIgnoreCase("video/avc")) {
	                return true;
	            }
	          }
	    }
	    return false;
	}


	public static void systemUiOnOff(Activity activity, boolean bShow) {
		
		
		Window myWindow = activity.getWindow();
		
		// Showing clears FULLSCREEN in the window attributes and drops LAYOUT_NO_LIMITS; hiding
		// sets FULLSCREEN and adds LAYOUT_NO_LIMITS.
		if(bShow){
			
			WindowManager.LayoutParams params = myWindow.getAttributes();

	        params.flags &=~ WindowManager.LayoutParams.FLAG_FULLSCREEN;

	        myWindow.setAttributes(params);

	        myWindow.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			LogUtils.log("显示状态栏---->");
		}
		else{
			
				WindowManager.LayoutParams params = myWindow.getAttributes();

	            params.flags &=~ WindowManager.LayoutParams.FLAG_FULLSCREEN;

	            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

	            myWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

	            myWindow.setAttributes(params);
			 LogUtils.log("隐藏状态栏---->");

		}
		
		
	}
	
	

	/**10进制Int转换成byte[]，
	 * @param v
	 * @return
	 */
	public static byte[] intToByteArray1(int v) {
	    // Big-endian, most significant byte first: 0x01020304 becomes {1, 2, 3, 4}, the reverse of
	    // int2byte.
	    byte[] b = new byte[4];
	    b[0] = (byte) ((v >> 24) & 0xff);
	    b[1] = (byte) ((v >> 16) & 0xff);
	    b[2] = (byte) ((v >> 8) & 0xff);
	    b[3] = (byte) (v & 0xff);
	    return b;
	}
	
	/***
	 * ip是否被过滤掉（内网ip,环回,错误地址等）
	 * 内网地址：
		10.0.0.0~10.255.255.255
		172.16.0.0~172.31.255.255
		192.168.0.0~192.168.255.255
	    错误地址：
	    "127.0.0.1"
	    "0.0.0.0"
	    "localhost"
	 */
	static List<Pattern> ipFilterRegexList = new ArrayList<Pattern>();
	static {
		// Patterns come from a HashSet, so they are compiled and tried in no fixed order. The last
		// three entries are compiled as regexes too and matched with find, so they hit anywhere in
		// the input, and '.' matches any character.
		Set<String> ipFilters = new HashSet<String>();
		ipFilters.add("^10\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[0-9])\\."
				+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[0-9])\\."
				+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[0-9])$");
		ipFilters.add("^172\\.(1[6789]|2[0-9]|3[01])\\."
				+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[0-9])\\."
				+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[0-9])$");
		ipFilters.add("^192\\.168\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[0-9])\\."
				+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[0-9])$");
		ipFilters.add("127.0.0.1");
		ipFilters.add("0.0.0.0");
		ipFilters.add("localhost");
		
		for (String a : ipFilters) {
			Pattern p = Pattern.compile(a);
			ipFilterRegexList.add(p);
		}
	}
	/**
	 * Returns true as soon as any filter pattern finds a match in ip; it never returns true for an
	 * empty pattern list.
	 */
	public static boolean isIpPrivate(String ip){
		boolean isIpPrivate = false;
		for (Pattern p : ipFilterRegexList) {
			if (p.matcher(ip).find()) {
				isIpPrivate = true;
				break;
			}
		}
		return isIpPrivate;
	}
	public static boolean isIpLegal(String ip){

		
		if(ip == null ||ip.isEmpty())
			return false;
		final String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\."
				+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
				+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
				+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";

		return ip.matches(regex);
	}
	
	/**
	 * After removing dashes the ID must start with 3 to 5 letters, then 1 to 6 digits, then
	 * exactly 5 letters; "ABC-123456-DEFGH" passes. Character.isLetter and isDigit accept
	 * non-ASCII letters and digits, and characters after the five-letter suffix are not examined.
	 * A null ID throws.
	 */
	public static boolean isP2pIDLegal(String p2pId){
		String myID = p2pId;
		myID=myID.replace("-", "");
		int i = 0;
		int bFind = 0;
		int nLen=0;
		boolean bTure=false;
		String preFix="";
		
		for (i = 0; i < myID.length(); i++) {
			boolean isLetter = Character.isLetter(myID.charAt(i));
			if (isLetter) {
				if(i == 0)
					bFind=1;
				preFix		=	preFix+myID.charAt(i); 
				nLen++;
				continue;
			}  else
				break;
		}	
		
		// bFind is set only if the first character is a letter, so an ID starting with a digit
		// fails here.
		if(bFind==0 || nLen > 5 || nLen < 3){
			LogUtils.log("not char on precode or precodes > 5<--"+nLen+"-->"+myID);
			return false;
		}
		
		String nmbSeq="";
		int j = 0;
		bFind = 0;
		nLen = 0;
		for (j = i; j < myID.length(); j++) {
		
			boolean isDigit = Character.isDigit(myID.charAt(j));
			if(isDigit){
				if(j == i)
					bFind=1;
				
				nmbSeq		=	nmbSeq+myID.charAt(j); 
				nLen++;
				continue;
			}  else
				break;
		}	
		
		if(bFind==0 || nLen > 6 || nLen < 1){
			LogUtils.log("no digitals  or digitals > 6<--"+nLen+"-->"+myID);
			return false;
		}
		
		
		bFind = 0;
		String seccode="";
		for (int m = j; m < myID.length(); m++) {
			boolean isLetter = Character.isLetter(myID.charAt(m));
			if (isLetter) {
				if(m == j)
					bFind=1;
				seccode		=	seccode+myID.charAt(m); 
				continue;
			}  else
				break;
		}	
		
		if((preFix.length()+nmbSeq.length()+seccode.length()) > 20
				|| preFix.length() < 3		
				|| nmbSeq.length()<1 
				|| seccode.length()!=5	
				|| preFix.length() > 5 	
				|| nmbSeq.length() > 6){
			
			bTure=false;
		}
		else if(bFind == 0)
			bTure=false;
		else
			bTure=true;
		
		LogUtils.log("isTrue="+bTure+"--->preFix="+preFix+",nmbSeq="+nmbSeq+",seccode="+seccode);
		
		return bTure;
		
	}
	
	/**
	 * Returns null when formatP2pID rejects the ID; otherwise stores the caller's ID as given, not
	 * its normalized form, with default user, password and name.
	 */
	public static IlnkDevice buildDevice(String inId){
		
		IlnkDevice mIlnkDev = null;
		
		String formatId =    formatP2pID(inId);
		
		if (formatId != null){
			mIlnkDev = new IlnkDevice();
			mIlnkDev.setPwd(IlnkConstant.DEFAULT_DEV_PWD);
			mIlnkDev.setUser(IlnkConstant.DEFAULT_DEV_USR);
			mIlnkDev.setDevId(inId);
			mIlnkDev.setDevName(IlnkConstant.DEFAULT_DEV_NAME);
		}

		return mIlnkDev;
	}
	
	/**
	 * Same checks as the one-argument overload, but a non-null name or password replaces the
	 * default.
	 */
	public static IlnkDevice buildDevice(String inId,String inDevName,String inPwd){
		
		IlnkDevice mIlnkDev = null;
		
		String formatId =    formatP2pID(inId);
		
		if (formatId != null){
			mIlnkDev = new IlnkDevice();
			if(inPwd!=null)
				mIlnkDev.setPwd(inPwd);
			else
				mIlnkDev.setPwd(IlnkConstant.DEFAULT_DEV_PWD);
			
			mIlnkDev.setUser(IlnkConstant.DEFAULT_DEV_USR);
			mIlnkDev.setDevId(inId);
			if(inDevName!=null)
				mIlnkDev.setDevName(inDevName);
			else
				mIlnkDev.setDevName(IlnkConstant.DEFAULT_DEV_NAME);
		}

		return mIlnkDev;
	}

	/**
	 * 判断定位功能是否开启
	 * @param context
	 * @return trueRepresentative to open, falseRepresentative does not open
	 */
	public static boolean isLocationEnabled(Context context) {
		// From API 19 the location mode setting is read; if it is missing the mode stays 0, which
		// is LOCATION_MODE_OFF, so the result is false. Older versions treat any non-empty
		// allowed-providers string as enabled.
		int locationMode = 0;
		String locationProviders;
		boolean ret = false;
		if (Build.VERSION.SDK_INT >= 19) {
			try {
				locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			ret = locationMode != Settings.Secure.LOCATION_MODE_OFF;
		} else {
			locationProviders = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			ret = !TextUtils.isEmpty(locationProviders);
		}

		return ret;
	}

	/**
	 * Little-endian, least significant byte first, matching intToBytes: 0x01020304 becomes {4, 3,
	 * 2, 1}.
	 */
	public static byte[] int2byte(int res) {
		byte[] targets = new byte[4];

		targets[0] = (byte) (res & 0xff);// 最低位
		targets[1] = (byte) ((res >> 8) & 0xff);// 次低位
		targets[2] = (byte) ((res >> 16) & 0xff);// 次高位
		targets[3] = (byte) (res >>> 24);// 最高位,无符号右移。
		return targets;
	}
	
	static public   boolean existSdcard() {
		// Only the fully mounted state counts; a read-only mount returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	static public   String getIlnkRoot(Context context){
		
		String pathStr="";
		
		int version = Build.VERSION.SDK_INT;
        LogUtils.log("version=" + version);
       
        // Below API 30 the shared external storage root is used; from API 30 the app's own
        // external files directory is used instead.
        if (version < 30) {
        	pathStr +=Environment.getExternalStorageDirectory();
      } else {

      	pathStr +=context.getExternalFilesDir("").getAbsolutePath();

      }
		
		return pathStr;
	}
	
	static public   File getIlnkFile(Context context){
		
		File pathFile;
		
		int version = Build.VERSION.SDK_INT;
        LogUtils.log("version=" + version);
       
        // Uses the same version split as getIlnkRoot but returns the directory as a File, which
        // the storage size helpers pass to StatFs.
        if (version < 30) {
            
                  pathFile = Environment.getExternalStorageDirectory();
        } else {

        	
        	pathFile = context.getExternalFilesDir("");

        }
        
        LogUtils.log("root="+pathFile.getAbsolutePath());
		
		return pathFile;
	}

	

}
