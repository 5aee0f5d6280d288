/*
 * Spring service whose remove method returns false for every request and reads none of the given
 * parameters.
 */
package com.nokia.sms.service;

import com.nokia.sms.vo.RequestParms;

import org.springframework.stereotype.Service;

@Service
public class BlacklistService {
    public boolean remove(RequestParms requestParms) {
        return false;

    }
}
