/*
 * Callback contract that hands one BaseDto result to its implementer.
 */
package com.gardelin.takeout.inters;

import com.gardelin.takeout.dto.BaseDto;

/** 
 * @ClassName: ICallBack 
 */
public interface ICallBack {
	void callBack(BaseDto result);
}
