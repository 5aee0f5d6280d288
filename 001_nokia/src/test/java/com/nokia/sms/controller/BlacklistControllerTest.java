/*
 * Starts the whole Spring context and posts JSON to the remove endpoint through MockMvc. The
 * envelope's success flag is expected to be true on every call, so whether a number was removed
 * shows only in data.delBlkSuccess.
 */
package com.nokia.sms.controller;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

@SpringBootTest
@AutoConfigureMockMvc
class BlacklistControllerTest {

    @Autowired
    private MockMvc mvc;

    private void remove(String phoneNumber, boolean expected) throws Exception {
        // The phone number is inserted into the JSON string as it is, so the empty-string case
        // sends a phoneNumber of "".
        mvc.perform(post("/sms/blacklist/api/remove").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"phoneNumber\": \"" + phoneNumber + "\"}"))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data.delBlkSuccess").value(expected));
    }

    @Test
    void removeSucceedsForTheFixedNumberOnly() throws Exception {
        // Only this exact number is expected to be removed. The neighbouring number and an empty
        // one both report false while still answering with success true.
        remove("13000000000", true);
        remove("13000000001", false);
        remove("", false);
    }
}
