package com.zenmeren.commons.scrollatabletabactivity2;

/**
 * La misma barra de tabs desplazable, bajo el paquete que importa
 * ApplicationSessionScrollableTabActivity2.
 */
public class ScrollableTabActivity extends
		com.zenmeren.commons.scrollatabletabactivity.ScrollableTabActivity {
}
