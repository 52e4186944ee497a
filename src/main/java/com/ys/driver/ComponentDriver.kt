/*
 * Declares a component driver that takes all of its behaviour from ComponentDriverBase.
 */
package com.ys.driver

class ComponentDriver: ComponentDriverBase()
