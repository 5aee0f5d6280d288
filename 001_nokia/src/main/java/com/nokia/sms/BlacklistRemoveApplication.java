/*
 * Starts the Spring Boot application by passing this class and the command-line arguments to
 * SpringApplication.run.
 */
package com.nokia.sms;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * SMS blacklist removal application entry point
 */
@SpringBootApplication
public class BlacklistRemoveApplication {

	public static void main(String[] args) {
		SpringApplication.run(BlacklistRemoveApplication.class, args);
	}
}
