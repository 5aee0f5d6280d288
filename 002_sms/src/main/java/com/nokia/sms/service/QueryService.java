/*
 * Declares an empty Spring service bean that has no fields or methods.
 */
package com.nokia.sms.service;

import org.springframework.stereotype.Service;

@Service
public class QueryService {
}
