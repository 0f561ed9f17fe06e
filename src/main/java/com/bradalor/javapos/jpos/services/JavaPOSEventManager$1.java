/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.bradalor.javapos.jpos.services;

class JavaPOSEventManager$1 {}
